/*
 * Holds typed references to the views of a long settings-style form. These include a header, ten
 * numbered section layouts (some with title text views), and three switch rows, each made of a
 * label, a LinearLayoutCompat row, a SmartStaffSwitch and a hint. The rest are several dividers,
 * value and caption text views, a ScrollView and a Toolbar. It also holds two nested bindings,
 * pinBinding and toolbarBinding, in place of their views. Nothing here looks views up: the caller
 * must build every reference and pass them all to the single constructor, and getRoot returns the
 * LinearLayout root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import ru.zalvitia.smartstaff.databinding.SharedIncludeBinding;

import ru.zalvitia.smartstaff.customview.custom_switch.SmartStaffSwitch;
import ru.zalvitia.smartstaff.customview.settings_linear_layout.SettingsLinearLayout;
import androidx.viewbinding.ViewBinding;

public final class FormScreenBinding2 implements ViewBinding {
  public final LinearLayout rootLayout;

  public final TextView headerText;

  public final LinearLayout headerLayout;

  /**
   * A nested binding object rather than a View; its views are reached through it, not through
   * fields of this class.
   */
  public final NestedLayoutBinding pinBinding;

  public final LinearLayout firstSectionLayout;

  public final TextView firstSectionTitle;

  public final TextView firstSwitchLabel;

  /**
   * Switch rows are typed LinearLayoutCompat while the section layouts are plain LinearLayout, so
   * passing one in place of the other does not compile.
   */
  public final LinearLayoutCompat firstSwitchRow;

  public final SmartStaffSwitch firstSwitch;

  public final TextView firstSwitchHint;

  public final LinearLayout secondSectionLayout;

  public final TextView secondSectionTitle;

  /**
   * This divider is a SettingsLinearLayout, the same type as sbButton, unlike firstDivider through
   * fourthDivider and bottomDivider, which are plain Views.
   */
  public final SettingsLinearLayout divider;

  public final TextView secondSwitchLabel;

  public final LinearLayoutCompat secondSwitchRow;

  public final SmartStaffSwitch secondSwitch;

  public final TextView secondSwitchHint;

  public final View firstDivider;

  public final LinearLayout thirdSectionLayout;

  public final LinearLayout fourthSectionLayout;

  public final LinearLayout fifthSectionLayout;

  public final FrameLayout main;

  public final LinearLayout sixthSectionLayout;

  public final TextView sixthSectionTitle;

  public final View secondDivider;

  public final View thirdDivider;

  public final View fourthDivider;

  public final LinearLayout seventhSectionLayout;

  public final TextView thirdSwitchLabel;

  public final LinearLayoutCompat thirdSwitchRow;

  public final SmartStaffSwitch thirdSwitch;

  public final TextView thirdSwitchHint;

  public final LinearLayout eighthSectionLayout;

  /**
   * Second nested binding; like pinBinding it is stored as a binding object, so its views are not
   * fields here.
   */
  public final SharedIncludeBinding toolbarBinding;

  public final TextView eighthSectionTitle;

  public final SettingsLinearLayout sbButton;

  public final TextView ninthSectionTitle;

  public final LinearLayout ninthSectionLayout;

  public final TextView firstValueText;

  public final TextView secondValueText;

  public final LinearLayout tenthSectionLayout;

  public final TextView tenthSectionTitle;

  /**
   * The scroll container and the toolbar are held as ordinary fields; getRoot still returns
   * rootLayout, not sidemenuLayout.
   */
  public final ScrollView sidemenuLayout;

  public final Toolbar settingsView;

  public final TextView captionOne;

  public final TextView captionTwo;

  public final TextView captionThree;

  public final TextView captionFour;

  public final TextView captionFive;

  public final View bottomDivider;

  /**
   * All arguments are positional and many share a type, such as the TextView titles, labels, hints
   * and captions. Swapping two of them therefore compiles and silently binds the wrong view, so
   * keep each call site in the same order as this list.
   */
  public FormScreenBinding2(LinearLayout rootLayout, TextView headerText, LinearLayout headerLayout,
      NestedLayoutBinding pinBinding, LinearLayout firstSectionLayout, TextView firstSectionTitle,
      TextView firstSwitchLabel, LinearLayoutCompat firstSwitchRow, SmartStaffSwitch firstSwitch,
      TextView firstSwitchHint, LinearLayout secondSectionLayout, TextView secondSectionTitle,
      SettingsLinearLayout divider, TextView secondSwitchLabel, LinearLayoutCompat secondSwitchRow,
      SmartStaffSwitch secondSwitch, TextView secondSwitchHint, View firstDivider,
      LinearLayout thirdSectionLayout, LinearLayout fourthSectionLayout,
      LinearLayout fifthSectionLayout, FrameLayout main, LinearLayout sixthSectionLayout,
      TextView sixthSectionTitle, View secondDivider, View thirdDivider, View fourthDivider,
      LinearLayout seventhSectionLayout, TextView thirdSwitchLabel,
      LinearLayoutCompat thirdSwitchRow, SmartStaffSwitch thirdSwitch, TextView thirdSwitchHint,
      LinearLayout eighthSectionLayout, SharedIncludeBinding toolbarBinding,
      TextView eighthSectionTitle, SettingsLinearLayout sbButton, TextView ninthSectionTitle,
      LinearLayout ninthSectionLayout, TextView firstValueText, TextView secondValueText,
      LinearLayout tenthSectionLayout, TextView tenthSectionTitle, ScrollView sidemenuLayout,
      Toolbar settingsView, TextView captionOne, TextView captionTwo, TextView captionThree,
      TextView captionFour, TextView captionFive, View bottomDivider) {
    // Each assignment copies one argument into the final field of the same name. Nothing is
    // checked for null, so a null argument only surfaces when a caller uses that field.
    this.rootLayout = rootLayout;
    this.headerText = headerText;
    this.headerLayout = headerLayout;
    this.pinBinding = pinBinding;
    this.firstSectionLayout = firstSectionLayout;
    this.firstSectionTitle = firstSectionTitle;
    this.firstSwitchLabel = firstSwitchLabel;
    this.firstSwitchRow = firstSwitchRow;
    this.firstSwitch = firstSwitch;
    this.firstSwitchHint = firstSwitchHint;
    this.secondSectionLayout = secondSectionLayout;
    this.secondSectionTitle = secondSectionTitle;
    this.divider = divider;
    this.secondSwitchLabel = secondSwitchLabel;
    this.secondSwitchRow = secondSwitchRow;
    this.secondSwitch = secondSwitch;
    this.secondSwitchHint = secondSwitchHint;
    this.firstDivider = firstDivider;
    this.thirdSectionLayout = thirdSectionLayout;
    this.fourthSectionLayout = fourthSectionLayout;
    this.fifthSectionLayout = fifthSectionLayout;
    this.main = main;
    this.sixthSectionLayout = sixthSectionLayout;
    this.sixthSectionTitle = sixthSectionTitle;
    this.secondDivider = secondDivider;
    this.thirdDivider = thirdDivider;
    this.fourthDivider = fourthDivider;
    this.seventhSectionLayout = seventhSectionLayout;
    this.thirdSwitchLabel = thirdSwitchLabel;
    this.thirdSwitchRow = thirdSwitchRow;
    this.thirdSwitch = thirdSwitch;
    this.thirdSwitchHint = thirdSwitchHint;
    this.eighthSectionLayout = eighthSectionLayout;
    this.toolbarBinding = toolbarBinding;
    this.eighthSectionTitle = eighthSectionTitle;
    this.sbButton = sbButton;
    this.ninthSectionTitle = ninthSectionTitle;
    this.ninthSectionLayout = ninthSectionLayout;
    this.firstValueText = firstValueText;
    this.secondValueText = secondValueText;
    this.tenthSectionLayout = tenthSectionLayout;
    this.tenthSectionTitle = tenthSectionTitle;
    this.sidemenuLayout = sidemenuLayout;
    this.settingsView = settingsView;
    this.captionOne = captionOne;
    this.captionTwo = captionTwo;
    this.captionThree = captionThree;
    this.captionFour = captionFour;
    this.captionFive = captionFive;
    this.bottomDivider = bottomDivider;
  }

  /**
   * getRoot fulfils the ViewBinding contract by returning the first constructor argument, not the
   * root of either nested binding.
   */
  @Override
  public final View getRoot() {
    return rootLayout;
  }
}
