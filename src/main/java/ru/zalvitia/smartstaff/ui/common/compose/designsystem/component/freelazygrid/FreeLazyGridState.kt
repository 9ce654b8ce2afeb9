package ru.zalvitia.smartstaff.ui.common.compose.designsystem.component.freelazygrid

import androidx.compose.foundation.MutatePriority
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Remeasurement
import androidx.compose.ui.layout.RemeasurementModifier
import kotlin.math.abs

/**
 * Состояние для [FreeLazyGrid]. Создаётся с помощью [rememberFreeLazyGridState].
 */
public class FreeLazyGridState(
    firstVisibleRowIndex: Int = 0,
    firstVisibleRowScrollOffset: Int = 0,
    firstVisibleColumnIndex: Int = 0,
    firstVisibleColumnScrollOffset: Int = 0,
) : FreeScrollableState {

    /**
     * Состояние прокрутки, используемое FreeLazyGrid. Использует собственные данные для
     * отслеживания того, может ли он прокручиваться.
     */
    private val scrollableState = FreeScrollableState { distance ->
        -onScroll(-distance)
    }

    /** Пиксели прокрутки, накопленные в dispatchRawDelta и ещё не поглощённые измерением */
    var scrollToBeConsumed = Offset.Zero
        private set

    /**
     * All four flags stay false until the first applyMeasureResult.
     */
    private var canScrollRight = false
    private var canScrollBottom = false

    private var canScrollLeft = false
    private var canScrollTop = false

    private val scrollPosition = FreeLazyGridScrollPosition(
        firstVisibleRowIndex,
        firstVisibleRowScrollOffset,
        firstVisibleColumnIndex,
        firstVisibleColumnScrollOffset
    )

    var totalRowScrollOffset: Int by mutableStateOf(0)
        private set

    var totalColumnScrollOffset: Int by mutableStateOf(0)
        private set

    /**
     * Предоставляет состояние данным пользовательского интерфейса с целью правильной перекомпоновки по запросу
     * после вызова remeasure.
     */
    var remeasurement: Remeasurement? by mutableStateOf(null)

    /**
     * [Modifier] который нужно добавить к [FreeLazyGrid].
     */
    internal val remeasurementModifier = object : RemeasurementModifier {
        override fun onRemeasurementAvailable(remeasurement: Remeasurement) {
            this@FreeLazyGridState.remeasurement = remeasurement
        }
    }

    internal val awaitLayoutModifier = CustomAwaitFirstLayoutModifier()

    /**
     * Количество проходов измерения, выполненных этой сеткой.
     */
    public var numMeasurePasses: Int = 0
        private set

    public val firstVisibleRowIndex: Int
        get() = scrollPosition.rowIndex

    public val firstVisibleRowScrollOffset: Int
        get() = scrollPosition.rowScrollOffset

    public val firstVisibleColumnIndex: Int
        get() = scrollPosition.columnIndex

    public val firstVisibleColumnScrollOffset: Int
        get() = scrollPosition.columnScrollOffset

    public override val scrollPriority: MutatePriority
        get() = scrollableState.scrollPriority

    public override val startScrollPosition: MutableState<Offset>
        get() = scrollableState.startScrollPosition

    public override val isScrollInProgress: Boolean
        get() = scrollableState.isScrollInProgress

    override fun dispatchRawDelta(delta: Offset): Offset {
        return scrollableState.dispatchRawDelta(delta)
    }

    private fun onScroll(distance: Offset): Offset {
        // Returns Zero only when both axes push toward an edge they cannot pass. A zero component
        // on either axis makes its clause false, so that call always goes on to accumulate.
        if ((distance.x < 0 && !canScrollRight ||
                distance.x > 0 && !canScrollLeft) &&
            (distance.y < 0 && !canScrollBottom ||
                distance.y > 0 && !canScrollTop)
        ) {
            return Offset.Zero
        }
        scrollToBeConsumed += distance
        // Благодаря тому, как все происходит, FreeLazyGridState уведомляется о том, что были достигнуты
        // пиксели, которые нужно было проскроллить. Через повторное измерения мы подаем FreeLazyGridState
        // scrollToBeConsumed, что даст нам значение consumedScroll во время layout.
        //
        // Ожидаемое подведение итогов: scrollDelta - consumedScroll
        //
        // Неожиданное подведение итогов, когда:
        // - Мы больше не видим тот же FreeLazyGridState во время повторной компоновки
        //   (первый/последний видимый элемент изменился)
        // - Нас беспокоит только перенаправить прокрутку в FreeLazyGridState.
        if (abs(scrollToBeConsumed.x) > 0.5f || abs(scrollToBeConsumed.y) > 0.5f) {
            remeasurement?.forceRemeasure()
        }

        // This is checked again after forceRemeasure, because the measure pass may have reduced
        // scrollToBeConsumed through applyMeasureResult.
        if (abs(scrollToBeConsumed.x) > 0.5f || abs(scrollToBeConsumed.y) > 0.5f) {
            // Any leftover above half a pixel is reported as not consumed and then discarded, not
            // carried over. For example, distance (10, 0) with 4 px left over returns (6, 0).
            val intercepted = distance - scrollToBeConsumed
            scrollToBeConsumed = Offset.Zero
            return intercepted
        } else {
            // Any residue of half a pixel or less stays in scrollToBeConsumed for the next call,
            // while the whole distance counts as consumed.
            return distance
        }
    }

    private fun snapToIndexInternal(
        firstVisibleRowIndex: Int,
        firstVisibleRowScrollOffset: Int,
        firstVisibleColumnIndex: Int,
        firstVisibleColumnScrollOffset: Int
    ) {
        scrollPosition.requestPosition(
            firstVisibleRowIndex,
            firstVisibleRowScrollOffset,
            firstVisibleColumnIndex,
            firstVisibleColumnScrollOffset
        )
        // remeasurement is null until remeasurementModifier is attached.
        remeasurement?.forceRemeasure()
    }

    /**
     *  Обновляем состояние, понимание того, что мы были измерены
     */
    internal fun applyMeasureResult(result: FreeLazyGridMeasureResult) {
        scrollPosition.updateFromMeasurementResult(result)

        // Reads here do not subscribe the measuring scope. Writes happen only on change, so
        // readers are invalidated only when the value actually changes.
        Snapshot.withoutReadObservation {
            if (totalRowScrollOffset != result.totalRowScrollOffset) {
                totalRowScrollOffset = result.totalRowScrollOffset
            }
            if (totalColumnScrollOffset != result.totalColumnScrollOffset) {
                totalColumnScrollOffset = result.totalColumnScrollOffset
            }
        }

        /**
         * Вычитаем прокрутку, поглощённую измерением.
         */
        scrollToBeConsumed = scrollToBeConsumed.minus(result.consumedScroll)

        canScrollRight = result.canScrollRight
        canScrollBottom = result.canScrollBottom
        // Left and top come from the position, not from result flags: at index 0 with offset 0
        // there is nothing before.
        canScrollLeft =
            result.firstVisibleColumnIndex != 0 || result.firstVisibleColumnScrollOffset != 0
        canScrollTop =
            result.firstVisibleRowIndex != 0 || result.firstVisibleRowScrollOffset != 0
        numMeasurePasses += 1
    }

    /**
     * Дожидается первого измерения и выполняет прокрутку.
     */
    public override suspend fun scroll(
        scrollPriority: MutatePriority,
        block: suspend FreeScrollScope.() -> Unit,
    ) {
        // Waits for the first layout so that remeasurement and the scroll flags are set before the
        // block runs.
        awaitLayoutModifier.waitForFirstLayout()
        scrollableState.scroll(scrollPriority, block)
    }

    /**
     * Прокручивает сетку к указанной позиции строки и колонки.
     */
    public suspend fun scrollTo(
        firstVisibleRowIndex: Int = this.firstVisibleRowIndex,
        firstVisibleRowScrollOffset: Int = this.firstVisibleRowScrollOffset,
        firstVisibleColumnIndex: Int = this.firstVisibleColumnIndex,
        firstVisibleColumnScrollOffset: Int = this.firstVisibleColumnScrollOffset
    ) {
        scroll {
            snapToIndexInternal(
                firstVisibleRowIndex,
                firstVisibleRowScrollOffset,
                firstVisibleColumnIndex,
                firstVisibleColumnScrollOffset
            )
        }
    }

    companion object {
        /**
         * Сохранатель для сохранения нашего [FreeLazyGridState] между
         * воссозданием действий / конфигурации. Он работает путем сохранения
         * позиций прокрутки, затем воссоздания состояния из них.
         */
        val Saver: Saver<FreeLazyGridState, *> = listSaver(
            save = {
                listOf(
                    it.firstVisibleRowIndex,
                    it.firstVisibleRowScrollOffset,
                    it.firstVisibleColumnIndex,
                    it.firstVisibleColumnScrollOffset
                )
            },
            restore = {
                FreeLazyGridState(
                    firstVisibleRowIndex = it[0],
                    firstVisibleRowScrollOffset = it[1],
                    firstVisibleColumnIndex = it[2],
                    firstVisibleColumnScrollOffset = it[3]
                )
            }
        )
    }
}
