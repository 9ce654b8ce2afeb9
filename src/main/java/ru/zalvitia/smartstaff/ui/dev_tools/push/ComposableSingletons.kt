/*
 * Holds five composable bodies, each a singleton object that extends Lambda with arity three. Each
 * body passes a fixed string, AppTheme colors and typography, and numeric arguments to TextKt.b.
 * Every body first checks the changed bitmask; if the composer is skipping, it jumps to the end of
 * its group and emits nothing. The internal vals at the bottom wrap each body once through x_2.f
 * with its own integer constant, so callers share these instances instead of allocating new
 * lambdas.
 */
package ru.zalvitia.smartstaff.ui.dev_tools.push

import androidx.activity.r_2
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.selection.x_2
import androidx.compose.material.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import kotlin.jvm.internal.Lambda

import p0.k_2

import ru.zalvitia.smartstaff.ui.common.compose.designsystem.theme.AppTheme

// Cached composable lambdas used by the push logging screen.
object ComposableSingletons {

    /**
     * Its five internal vals are set up once, when this object is first accessed, and after that
     * every read returns the same wrapped instance.
     */
    object PushLoggingScreenKt {

        /**
         * This is the only body that takes a LazyItemScope receiver; the other four take a
         * RowScope.
         */
        private object ItemTitleLambda : Lambda<Unit>(3),
            Function3<LazyItemScope, Composer, Int, Unit> {
            override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
                // Skip when no inputs changed and the composer allows skipping
                val composable = (changed and 0x51) == 0x10
                if (composable) {
                    if (composer.skipping) {
                        // skipToGroupEnd keeps the content composed last time, and the return
                        // right after it stops any new calls inside the skipped group.
                        composer.skipToGroupEnd()
                        return
                    }
                }

                // Unlike the row bodies, this call builds a modifier by passing Modifier through
                // r_2.i and then r_2.j. It uses textColorMain with title2 and passes 0L where the
                // row bodies pass k_2.b(13). The colors and typography are read from the composer
                // on every run that is not skipped.
                TextKt.b(
                    "\u0423\u0432\u0435\u0434\u043e\u043c\u043b\u0435\u043d\u0438\u044f:",
                    r_2.j(r_2.i(Modifier, 16f, 0f, 2), 0f, 8f, 0f, 4f, 5),
                    AppTheme.getColors(composer, 6).textColorMain_0d7_KjU,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    AppTheme.getTypography(composer, 6).title2,
                    composer,
                    54,
                    0,
                    32760,
                )
            }
        }

        private object CopyButtonLambda : Lambda<Unit>(3),
            Function3<RowScope, Composer, Int, Unit> {
            override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
                // This uses the same skip test as the item body, so a mask result of 0x10 plus a
                // skipping composer returns early.
                val composable = (changed and 0x51) == 0x10
                if (composable) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }

                // This passes null for the modifier, the link color, k_2.b(13) and the button
                // typography, so it differs from the item body's call in its trailing numeric
                // arguments as well.
                TextKt.b(
                    "\u0421\u043a\u043e\u043f\u0438\u0440\u043e\u0432\u0430\u0442\u044c",
                    null,
                    AppTheme.getColors(composer, 6).textColorLink_0d7_KjU,
                    k_2.b(13),
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    AppTheme.getTypography(composer, 6).button,
                    composer,
                    3078,
                    0,
                    32754,
                )
            }
        }

        /**
         * The string differs from CopyButtonLambda's, but the styling arguments are identical.
         */
        private object ResendButtonLambda : Lambda<Unit>(3),
            Function3<RowScope, Composer, Int, Unit> {
            override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
                val composable = (changed and 0x51) == 0x10
                if (composable) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }

                // The numeric arguments here are the same as the copy body's: 3078, 0 and 32754.
                TextKt.b(
                    "\u041f\u0435\u0440\u0435\u0441\u043b\u0430\u0442\u044c",
                    null,
                    AppTheme.getColors(composer, 6).textColorLink_0d7_KjU,
                    k_2.b(13),
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    AppTheme.getTypography(composer, 6).button,
                    composer,
                    3078,
                    0,
                    32754,
                )
            }
        }

        /**
         * This passes exactly the same arguments as CopyButtonLambda, but as a separate object it
         * is wrapped under a different constant in lambda_4.
         */
        private object CopyButtonLambda2 : Lambda<Unit>(3),
            Function3<RowScope, Composer, Int, Unit> {
            override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
                val composable = (changed and 0x51) == 0x10
                if (composable) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }

                // The string and styling here match those in CopyButtonLambda's call.
                TextKt.b(
                    "\u0421\u043a\u043e\u043f\u0438\u0440\u043e\u0432\u0430\u0442\u044c",
                    null,
                    AppTheme.getColors(composer, 6).textColorLink_0d7_KjU,
                    k_2.b(13),
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    AppTheme.getTypography(composer, 6).button,
                    composer,
                    3078,
                    0,
                    32754,
                )
            }
        }

        /**
         * This passes exactly the same arguments as ResendButtonLambda, and is wrapped on its own
         * in lambda_5.
         */
        private object ResendButtonLambda2 : Lambda<Unit>(3),
            Function3<RowScope, Composer, Int, Unit> {
            override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
                val composable = (changed and 0x51) == 0x10
                if (composable) {
                    if (composer.skipping) {
                        composer.skipToGroupEnd()
                        return
                    }
                }

                // The string and styling here match those in ResendButtonLambda's call.
                TextKt.b(
                    "\u041f\u0435\u0440\u0435\u0441\u043b\u0430\u0442\u044c",
                    null,
                    AppTheme.getColors(composer, 6).textColorLink_0d7_KjU,
                    k_2.b(13),
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    AppTheme.getTypography(composer, 6).button,
                    composer,
                    3078,
                    0,
                    32754,
                )
            }
        }

        /**
         * The integer constant differs for each of the five vals, and the third argument is false
         * for all of them.
         */
        internal val lambda_1: Function3<LazyItemScope, Composer, Int, Unit> = x_2.f(
            1301437410,
            ItemTitleLambda,
            false,
        )

        /**
         * This wraps CopyButtonLambda; lambda_4 wraps a body with identical arguments under
         * another constant.
         */
        internal val lambda_2: Function3<RowScope, Composer, Int, Unit> = x_2.f(
            -615832005,
            CopyButtonLambda,
            false,
        )

        /**
         * This wraps ResendButtonLambda; lambda_5 wraps a body with identical arguments under
         * another constant.
         */
        internal val lambda_3: Function3<RowScope, Composer, Int, Unit> = x_2.f(
            1205793458,
            ResendButtonLambda,
            false,
        )

        /**
         * The second RowScope wrapper of the copy-string body.
         */
        internal val lambda_4: Function3<RowScope, Composer, Int, Unit> = x_2.f(
            1230747702,
            CopyButtonLambda2,
            false,
        )

        /**
         * The second RowScope wrapper of the resend-string body.
         */
        internal val lambda_5: Function3<RowScope, Composer, Int, Unit> = x_2.f(
            -1182430675,
            ResendButtonLambda2,
            false,
        )
    }
}
