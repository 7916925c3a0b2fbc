/*
 * Exactly two constants, with no fields or behaviour of their own.
 */
package cn.solnoto.banma.activity.profile

/**
 * Answer to a player's request to join a team.
 */
enum class OperationType {
    APPROVE,
    REJECT
}
