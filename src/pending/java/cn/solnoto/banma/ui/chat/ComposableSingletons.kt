package cn.solnoto.banma.ui.chat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import x.w1_2

// Shared composable lambda instances used by the chat screen
object ComposableSingletons {
    /**
     * Each lambda is built once and reused across recompositions, so the chat screen does not
     * allocate a new composable lambda on every pass.
     */
    object ChatActivityScreenKt {
        /**
         * The integer is the key Compose uses to identify this lambda; changing it makes the
         * runtime treat the content as a different group. The false flag marks the lambda as not
         * tracked for recomposition.
         */
        internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(-411254602, false, ComposableSingletonsChatActivityScreenKtClosure) as Function2<Composer, Int, Unit>

        /**
         * Three-argument lambdas take a w1_2 receiver scope before the Composer and the change
         * flags; the cast must match the closure's arity or invocation fails at runtime.
         */
        internal val lambda_2: Function3<w1_2, Composer, Int, Unit> = composableLambdaInstance(671342728, false, ComposableSingletonsChatActivityScreenKtClosure5) as Function3<w1_2, Composer, Int, Unit>

        internal val lambda_3: Function3<w1_2, Composer, Int, Unit> = composableLambdaInstance(-2061980533, false, ComposableSingletonsChatActivityScreenKtClosure6) as Function3<w1_2, Composer, Int, Unit>

        internal val lambda_4: Function3<w1_2, Composer, Int, Unit> = composableLambdaInstance(-1134841868, false, ComposableSingletonsChatActivityScreenKtClosure7) as Function3<w1_2, Composer, Int, Unit>

        internal val lambda_5: Function3<w1_2, Composer, Int, Unit> = composableLambdaInstance(-1382810062, false, ComposableSingletonsChatActivityScreenKtClosure8) as Function3<w1_2, Composer, Int, Unit>

        /**
         * Two-argument lambdas take only the Composer and the change flags.
         */
        internal val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(1715921729, false, ComposableSingletonsChatActivityScreenKtClosure9) as Function2<Composer, Int, Unit>

        internal val lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(-555546016, false, ComposableSingletonsChatActivityScreenKtClosure10) as Function2<Composer, Int, Unit>

        internal val lambda_8: Function3<w1_2, Composer, Int, Unit> = composableLambdaInstance(1655625835, false, ComposableSingletonsChatActivityScreenKtClosure11) as Function3<w1_2, Composer, Int, Unit>

        internal val lambda_9: Function3<w1_2, Composer, Int, Unit> = composableLambdaInstance(-418607319, false, ComposableSingletonsChatActivityScreenKtClosure12) as Function3<w1_2, Composer, Int, Unit>

        internal val lambda_10: Function2<Composer, Int, Unit> = composableLambdaInstance(1050307704, false, ComposableSingletonsChatActivityScreenKtClosure2) as Function2<Composer, Int, Unit>

        internal val lambda_11: Function2<Composer, Int, Unit> = composableLambdaInstance(13191127, false, ComposableSingletonsChatActivityScreenKtClosure3) as Function2<Composer, Int, Unit>

        internal val lambda_12: Function2<Composer, Int, Unit> = composableLambdaInstance(1442573340, false, ComposableSingletonsChatActivityScreenKtClosure4) as Function2<Composer, Int, Unit>
    }
}
