package cn.solnoto.banma.ui.teamuser

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import x.w1_2

// Shared composable lambda instances used by the team user list screen.
object ComposableSingletonsTeamUserListScreenKt {
    /**
     * The integer is the Compose group key for this lambda. Changing it makes existing
     * compositions treat it as a new group, and any remembered state inside it is lost.
     */
    internal val lambda_1: Function3<w1_2, Composer, Int, Unit> =
        composableLambdaInstance(-451509782, false, ComposableSingletonsTeamUserListScreenKtClosure) as Function3<w1_2, Composer, Int, Unit>

    /**
     * false marks the instance as untracked. It is built once and shared, so it never triggers
     * recomposition on its own.
     */
    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1052881823, false, ComposableSingletonsTeamUserListScreenKtClosure10) as Function2<Composer, Int, Unit>

    internal val lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1206773834, false, ComposableSingletonsTeamUserListScreenKtClosure11) as Function2<Composer, Int, Unit>

    /**
     * Closure numbering does not follow the lambda numbers. For example, lambda_1 takes the
     * unsuffixed closure and lambda_10 takes Closure2. Match each field to its body by closure
     * name, not by position.
     */
    internal val lambda_4: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(2125202107, false, ComposableSingletonsTeamUserListScreenKtClosure12) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_5: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-2003737981, false, ComposableSingletonsTeamUserListScreenKtClosure13) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_6: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-1050783503, false, ComposableSingletonsTeamUserListScreenKtClosure14) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_7: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(329548537, false, ComposableSingletonsTeamUserListScreenKtClosure15) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_8: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(160422178, false, ComposableSingletonsTeamUserListScreenKtClosure16) as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * The cast only restates the function type. If the closure's real arity or receiver differs,
     * the failure appears at the call site, not here.
     */
    internal val lambda_9: Function3<w1_2, Composer, Int, Unit> =
        composableLambdaInstance(1075747545, false, ComposableSingletonsTeamUserListScreenKtClosure17) as Function3<w1_2, Composer, Int, Unit>

    /**
     * Keys must stay distinct across these fields. Two lambdas sharing a key would collide in the
     * slot table wherever both are composed at the same level.
     */
    internal val lambda_10: Function3<w1_2, Composer, Int, Unit> =
        composableLambdaInstance(-709655717, false, ComposableSingletonsTeamUserListScreenKtClosure2) as Function3<w1_2, Composer, Int, Unit>

    internal val lambda_11: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1043980511, false, ComposableSingletonsTeamUserListScreenKtClosure3) as Function2<Composer, Int, Unit>

    internal val lambda_12: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1996204768, false, ComposableSingletonsTeamUserListScreenKtClosure4) as Function2<Composer, Int, Unit>

    internal val lambda_13: Function3<w1_2, Composer, Int, Unit> =
        composableLambdaInstance(-2093036196, false, ComposableSingletonsTeamUserListScreenKtClosure5) as Function3<w1_2, Composer, Int, Unit>

    internal val lambda_14: Function3<w1_2, Composer, Int, Unit> =
        composableLambdaInstance(1480219973, false, ComposableSingletonsTeamUserListScreenKtClosure6) as Function3<w1_2, Composer, Int, Unit>

    internal val lambda_15: Function3<w1_2, Composer, Int, Unit> =
        composableLambdaInstance(-560430877, false, ComposableSingletonsTeamUserListScreenKtClosure7) as Function3<w1_2, Composer, Int, Unit>

    internal val lambda_16: Function3<w1_2, Composer, Int, Unit> =
        composableLambdaInstance(232685190, false, ComposableSingletonsTeamUserListScreenKtClosure8) as Function3<w1_2, Composer, Int, Unit>

    internal val lambda_17: Function3<w1_2, Composer, Int, Unit> =
        composableLambdaInstance(362549768, false, ComposableSingletonsTeamUserListScreenKtClosure9) as Function3<w1_2, Composer, Int, Unit>
}
