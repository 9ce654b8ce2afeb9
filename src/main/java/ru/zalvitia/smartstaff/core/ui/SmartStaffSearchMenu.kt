/*
 * A mixin for screens with a toolbar search. Implementers supply the toolbar and a query callback.
 * create inflates the menu, wires back navigation and item clicks, and styles the SearchView under
 * Ids.itemSearch. Text changes reach onQueryChanged through SearchQueryListener, and the
 * keyboard's search action goes through ImeSearchListener, with a default onImeSearch that hides
 * the keyboard. collapseSearchView returns whether the search was expanded before it collapsed it.
 */
package ru.zalvitia.smartstaff.core.ui

import android.os.Build
import android.util.TypedValue
import android.view.Menu
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.MenuRes
import androidx.appcompat.R
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.navigation.RouterHolder
import app.resources3.ColorResources
import app.resources3.Dimens
import app.resources3.Drawables
import app.resources3.Fonts
import app.resources3.Ids
import app.resources3.Menus
import app.resources3.Strings
import ru.zalvitia.smartstaff.core.utils.KeyboardUtils
import ru.zalvitia.smartstaff.core.utils.SearchQueryListener
import ru.zalvitia.smartstaff.core.utils.setMenuItemClickListener
import ru.zalvitia.smartstaff.core.utils.setNavigationClickListener

interface SmartStaffSearchMenu {

	val iToolbar: Toolbar

	fun collapseSearchView(): Boolean {
		val searchItem = iToolbar.menu.findItem(Ids.itemSearch)
		// The state is read before collapsing, so the result is true only if the search view was
		// open.
		val collapse = searchItem.isActionViewExpanded
		searchItem.collapseActionView()
		return collapse
	}

	fun onQueryChanged(query: String)

	fun onImeSearch(query: String) {
		KeyboardUtils.hideKeyboard(iToolbar)
	}

	fun createDefaultMenu(@MenuRes menuId: Int = Menus.menu_search): Menu {
		return create(menuId = menuId, onItemClick = null)
	}

	fun create(@MenuRes menuId: Int, onItemClick: ((itemId: Int) -> Unit)?): Menu {
		val menu = iToolbar.menu
		// Clearing first keeps repeated calls from stacking duplicate menu items.
		menu.clear()
		iToolbar.inflateMenu(menuId)

		iToolbar.setNavigationClickListener { RouterHolder.router.goBack() }
		iToolbar.setMenuItemClickListener { item ->
			onItemClick?.invoke(item.itemId)
			// Every click is reported as handled, even when onItemClick is null.
			true
		}

		val ctx = iToolbar.context
		val r = iToolbar.context.resources

		// The inflated menu must contain Ids.itemSearch with a SearchView action view, or the cast
		// below throws.
		val searchMenuItem = menu.findItem(Ids.itemSearch)

		(searchMenuItem.actionView as SearchView).apply {
			val paddingStart = r.getDimension(Dimens.search_view_padding_start).toInt()
			queryHint = r.getString(Strings.holiday_schedule_menu_search)
			// Int.MAX_VALUE removes any practical width cap, so the expanded field can span the
			// toolbar.
			maxWidth = Int.MAX_VALUE
			// A negative start padding shifts the search view toward the start edge by that
			// dimension.
			setPadding(-paddingStart, paddingTop, paddingEnd, paddingBottom)

			findViewById<EditText>(R.id.search_src_text).apply {
				val paddingAlignCloseIcon = r.getDimension(Dimens.search_view_padding_aligned_to_arrow_back).toInt()
				// Extra bottom padding is added on top of the existing padding to line the text up
				// with the back arrow.
				setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + paddingAlignCloseIcon)
				setTextColor(ContextCompat.getColor(ctx, ColorResources.dark))
				setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					r.getDimension(Dimens.font_extra_large)
				)
				typeface = ResourcesCompat.getFont(ctx, Fonts.roboto)
				// The textCursorDrawable setter exists only from API 29.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					textCursorDrawable = ContextCompat.getDrawable(ctx, Drawables.text_cursor)
				}
			}

			findViewById<ImageView>(R.id.search_close_btn).apply {
				val paddingEnd = r.getDimension(Dimens.search_view_close_btn_padding_end).toInt()
				setPadding(paddingLeft, paddingTop, paddingEnd, paddingBottom)
				setImageResource(Drawables.ic_close_small)
			}

			setOnQueryTextListener(SearchQueryListener(this@SmartStaffSearchMenu::onQueryChanged))

			// The same text field is fetched again and handed to ImeSearchListener together with
			// this menu.
			val searchText = findViewById<EditText>(R.id.search_src_text)
			searchText.setOnEditorActionListener(ImeSearchListener(this@SmartStaffSearchMenu, searchText))
		}

		return menu
	}
}
