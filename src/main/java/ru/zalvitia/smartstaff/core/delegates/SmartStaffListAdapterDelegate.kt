package ru.zalvitia.smartstaff.core.delegates

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback

/**
 * Ссылка на адаптер, хранящая все параметры настройки [RecyclerView]
 */
class SmartStaffListAdapterDelegate<T>() :
    ReadOnlyProperty<Fragment, SmartStaffListAdapterDelegate<T>.SmartStaffListAdapter>
{
    /**
     * Конфигурация пагинации адаптера
     */
    var pagingConfig: PagingConfig<T>? = null

    /**
     * Обработчик, которые и будут являтся логикой [RecyclerView.Adapter]
     */
    inner class SmartStaffListAdapter(diffUtil: DiffUtil.ItemCallback<T>) :
        ListAdapter<T, RecyclerView.ViewHolder>(diffUtil)
    {
        /**
         * Получить вид view из идентификатора [viewType]
         */
        override fun getItemViewType(position: Int): Int =
            viewTypeSelector?.invoke(getItem(position)) ?: super.getItemViewType(position)

        // создаем viewholder по конфигу
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // A viewType with no registered config falls back to a prebuilt holder, and it throws
            // if neither map has one.
            viewHolderConfigs[viewType].run {
                // The prebuilt holder is returned as the same instance every time, so one prebuilt
                // holder per viewType only fits a single visible row of that type.
                if (this == null) return prebuiltHolders[viewType] ?: throw ViewHolderNotFoundException(viewType)
                val view = LayoutInflater.from(parent.context)
                    .inflate(layoutRes, parent, false)
                return SmartStaffViewHolder(this, view)
            }
        }

        /**
         * A newer list may replace the submitted portion before it commits, and then its commit
         * callback never runs; any commit ends the wait, so the load is not held forever.
         */
        private var pendingCommit: CompletableDeferred<Unit>? = null

        override fun onCurrentListChanged(previousList: MutableList<T>, currentList: MutableList<T>) {
            pendingCommit?.complete(Unit)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            bindViewHolder(holder as DelegateViewHolder<T>, emptyList())

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) =
            bindViewHolder(holder as DelegateViewHolder<T>, payloads)

        /**
         * Функция, общая для обоих перегрузок [onBindViewHolder]
         */
        private fun bindViewHolder(holder: DelegateViewHolder<T>, payloads: List<Any>)
        {
            // The position comes from bindingAdapterPosition, not the parameter, so both
            // onBindViewHolder overloads share one source of position.
            val position = holder.bindingAdapterPosition
            if (!portionLoadingDisabled) {pagingConfig?.apply {
                // With pageSize 15 and prefetchDistance 6, a 15-item list starts loading when
                // binding positions 9 to 14 (15 - 9 = 6). A first list shorter than one page never
                // triggers loading.
                val shouldLoadNew = itemCount - position <= prefetchDistance
                                         && !portionLoading
                                         && (portionLoadingJob?.isActive != true)
                                         && itemCount >= pageSize
                if (shouldLoadNew) {
                    // The loader is stored so the retry branch can run the same request again.
                    pendingPortionLoader = {
                        withContext(Dispatchers.Main.immediate) {
                            onPortionLoading?.invoke(portionNumber + 1, pageSize * portionNumber)
                        }
                        val result = runCatching {
                            // The offset is pageSize * portionNumber, and portionNumber starts at
                            // 1. With pageSize 15 the first request is portion 2 at offset 15.
                            onPortionRequired?.invoke(
                                portionNumber + 1,
                                pageSize * portionNumber
                            )
                                ?: throw IllegalArgumentException("'onPortionRequired' has not been provided!")
                        }
                        result.onSuccess {
                            // A portion shorter than pageSize sets portionLoading, which stops all
                            // further triggers from bind. This runs off the main thread, hence
                            // @Volatile.
                            portionLoading = it.size < pageSize
                            val committed = CompletableDeferred<Unit>()
                            // обновление списка и колбэки выполняются в главном потоке
                            withContext(Dispatchers.Main.immediate) {
                                //                   submitList - это функция, помогающая обновить данные диффутила не
                                //                   блокируя основной поток
                                submitList((currentList.toMutableList()).also { list -> list.addAll(it) }) {
                                    onPortionLoaded?.invoke(
                                        null,
                                        portionNumber + 1,
                                        pageSize * portionNumber
                                    )
                                    // portionNumber advances only in the submitList commit
                                    // callback, after the new items are in currentList.
                                    portionNumber++
                                    committed.complete(Unit)
                                }
                                pendingCommit = committed
                            }
                            committed.await()
                        }.onFailure {
                            // On failure the callback gets the error together with the same
                            // portion number and offset that were requested.
                            withContext(Dispatchers.Main.immediate) {
                                onPortionLoaded?.invoke(
                                    it,
                                    portionNumber + 1,
                                    pageSize * portionNumber
                                )
                            }
                            // A retry happens only when loadingRetryTimeout is set, given in
                            // milliseconds. During the delay the current job stays active, which
                            // blocks new triggers from bind.
                            loadingRetryTimeout?.let {
                                delay(it.toLong())
                                // повторяем загрузку последней порции
                                portionLoadingJob = scope.launch { pendingPortionLoader?.invoke() }
                            }
                        }
                    }
                    // The load runs on Dispatchers.Default. Failures are caught by runCatching,
                    // and SupervisorJob keeps one failed child from cancelling the scope.
                    portionLoadingJob = scope.launch { pendingPortionLoader?.invoke() }
                }
            }}
            // Binding happens after any load is started. The load only appends to the list later
            // through submitList.
            holder.bind(position, getItem(position) as Any, payloads.toMutableList())
        }

        /**
         * [CoroutineScope], используемый для загрузки от адаптера данных
         */
        internal val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

        /**
         * Флаг: последняя полученная порция оказалась меньше [PagingConfig.pageSize],
         * новые порции больше не запрашиваются
         */
        @Volatile var portionLoading = false

        /**
         * Флаг нужен для того, чтобы в [bindViewHolder] случайно не запустить цикл бесконечный
         * загрузкок не нужных данных
         */
        var portionLoadingDisabled = false

        /**
         * Текущая задача загрузки порции данных
         */
        var portionLoadingJob: Job? = null

        /**
         * Задание для запуска новой порции данных
         */
        var pendingPortionLoader: (suspend () -> Unit)? = null

        /**
         * loaded dataset number
         * Number of portions loaded
         */
        @Volatile var portionNumber = 1

        @SuppressLint("ClickableViewAccessibility")
        /**
         * ViewHolder, создаваемый по [ViewHolderConfig]
         */
        private inner class SmartStaffViewHolder(
            private val viewHolderConfig: ViewHolderConfig<T, ViewBinding>,
            view: View
        ) : DelegateViewHolder<T>(view)
        {
            /**
             * Элемент, привязанный к этому viewholder`у
             */
            private var item: T? = null
            /**
             * The binding is created once per holder and reused for every bind.
             */
            private val binding: ViewBinding = viewHolderConfig.binder(view)
            override fun bind(position: Int, item: Any, payloads: MutableList<Any>) {
                this.item = item as T
                viewHolderConfig.onBind(binding, item, position, payloads)
            }

            /**
             * Инициализация кликов каждого viewholder`а
             */
            init {
                // Click listeners are attached once, at creation. Every viewId must exist in the
                // layout, because the listener is set on the result of findViewById.
                for (click in viewHolderConfig.clicks) {
                    val (viewId, clickFun) = click.click
                    val view = itemView.findViewById<View>(viewId)
                    view.setClickListenerWithFeedback {
                        // The item is read at click time, so a click before the first bind does
                        // nothing.
                        item?.let(clickFun)
                    }
                }
                for (clickXY in viewHolderConfig.clicksXY) {
                    val (viewId, clickFun) = clickXY.click
                    itemView.findViewById<View>(viewId).setOnTouchListener { v, event ->
                        if (event.action == MotionEvent.ACTION_UP) {
                            item?.let { clickFun(v, it, event.x.toInt(), event.y.toInt()) }
                        }
                        false
                    }
                }
            }
        }
    }

    /**
     * Настроечная data-class пейджинга
     */
    data class PagingConfig<T>(
        /**
         * Максимальный размер страницы
         */
        var pageSize: Int = 15,
        var prefetchDistance: Int = (15 * 0.4F).toInt(),
        /**
         * Callback, который вызовется, когда требуется новая порция данных
         */
        var onPortionRequired: (suspend (portionNumber: Int, size: Int) -> List<T>)? = null,
        var onPortionLoading: ((portionNumber: Int, size: Int) -> Unit)? = null,
        var onPortionLoaded: ((error: Throwable?, portionNumber: Int, size: Int) -> Unit)? = null,
        val loadingRetryTimeout: Int? = null
    ) {
        /**
         * The check runs only at construction. setPageSize and setPrefetchDistance change the
         * values later without re-checking. The default prefetchDistance is (15 * 0.4).toInt() =
         * 6.
         */
        init {
            require(prefetchDistance < pageSize) { "'prefetchDistance' must be less than 'pageSize'" }
        }
    }

    companion object {
        /**
         * ViewHolder по определенному [viewType] не был найден
         */
        val ViewHolderNotFoundException: (viewType: Int) -> IllegalArgumentException = {
            IllegalArgumentException("No ViewHolder found for ViewType $it")
        }
    }

    /**
     * Кэш для всех созданных конфигураций [viewHolderConfigs]
     */
    val viewHolderConfigs = HashMap<Int, ViewHolderConfig<T, ViewBinding>>()

    /**
     * Кэш для всех предварительно созданных viewholder`ов [prebuiltHolders]
     */
    val prebuiltHolders = HashMap<Int, DelegateViewHolder<T>>()

    /**
     * DiffUtil callback, используемый адаптером; если не задан, используется [DefaultDiffItemCallback]
     */
    private var diffCallback: DiffUtil.ItemCallback<T>? = null

    /**
     * Возвращает НОМЕР вью, принадлежащий единице данных [T].
     *
     *      Номер вью используется для выбора нужного вью из представленных [viewHolderConfigs]
     */
    var viewTypeSelector: ((T) -> (Int))? = null

    /**
     * зарегистрировать viewholder
     */
    fun registerViewHolder(
        viewType: Int = 0,
        layoutRes: Int,
        binder: (view: View) -> ViewBinding,
        onBind: (
            binding: ViewBinding,
            item: T,
            position: Int,
            payloads: List<Any>
        ) -> Unit,
        vararg clicks: ViewHolderConfig.ViewHolderClick<T>,
        clicksXY: Array<ViewHolderConfig.ViewHolderClickXY<T>> = arrayOf(),
    ) {
        // Registering the same viewType again replaces the earlier config.
        viewHolderConfigs[viewType] = ViewHolderConfig(
            layoutRes = layoutRes,
            binder = binder,
            onBind = onBind,
            clicks = clicks,
            clicksXY = clicksXY,
        )
    }

    /**
     * Заменить diffCallback на новый
     */
    fun setDiffCallback(diffUtil: DiffUtil.ItemCallback<T>)
    {
        // This takes effect only before the adapter is first read, because mAdapter is created
        // once, lazily.
        diffCallback = diffUtil
    }

    /**
     * The lazy value is not synchronized, so the adapter must first be read from one thread.
     */
    private val mAdapter: Lazy<SmartStaffListAdapter> = lazy(LazyThreadSafetyMode.NONE) {
        // используем переданный diffUtil, но если он не был передан, то используем собственный
        val diffUtil = diffCallback ?: DefaultDiffItemCallback()
        SmartStaffListAdapter(diffUtil)
    }

    /**
     * Every property using this delegate gets the same adapter instance. The first read ties the
     * adapter's portion loads and retries to thisRef: its destroy cancels them.
     */
    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>
    ): SmartStaffListAdapter {
        if (!mAdapter.isInitialized()) thisRef.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) mAdapter.value.scope.cancel()
        })
        return mAdapter.value
    }

    /**
     * Данные для пэйджинга
     */
    fun setOnPortionLoaded(onPortionLoaded: (error: Throwable?, portionNumber: Int, size: Int) -> Unit) {
        // A default PagingConfig is created on first use, and the later setters modify that same
        // instance. The adapter reads pagingConfig on every bind, so changes apply to later binds.
        if (pagingConfig == null)
            pagingConfig = PagingConfig()
        pagingConfig?.onPortionLoaded = onPortionLoaded
    }

    fun setOnPortionLoading(onPortionLoading: (portionNumber: Int, size: Int) -> Unit) {
        if (pagingConfig == null)
            pagingConfig = PagingConfig()
        pagingConfig?.onPortionLoading = onPortionLoading
    }

    fun setOnPortionRequired(onPortionRequired: suspend (portionNumber: Int, size: Int) -> List<T>) {
        if (pagingConfig == null)
            pagingConfig = PagingConfig()
        pagingConfig?.onPortionRequired = onPortionRequired
    }

    fun setPageSize(size: Int) {
        if (pagingConfig == null)
            pagingConfig = PagingConfig()
        pagingConfig?.pageSize = size
    }

    fun setPrefetchDistance(distance: Int) {
        if (pagingConfig == null)
            pagingConfig = PagingConfig()
        pagingConfig?.prefetchDistance = distance
    }

    /**
     * Настройки одного [RecyclerView.ViewHolder] конкретно в этом адаптере
     */
    class ViewHolderConfig<T, VB : ViewBinding> internal constructor(
        @LayoutRes val layoutRes: Int,
        val binder: (view: View) -> VB,
        val onBind: (binding: VB, item: T, position: Int, payloads: List<Any>) -> Unit,
        val clicks: Array<out ViewHolderClick<T>>,
        val clicksXY: Array<out ViewHolderClickXY<T>>
    ) {
        /**
         * Клик
         */
        class ViewHolderClick<T>(val click: Pair<Int, (T) -> Unit>)

        @JvmInline
        value class ViewHolderClickXY<T>(val click: Pair<Int, (v: View?, T, x: Int, y: Int) -> Unit>)
    }
}
