package cn.solnoto.banma.ui.gamedetail

/**
 * Data of api/AwayRescueBMGameInvite.json. The caller only checks the response code and reloads the
 * game, so no field of the body is read.
 */
class AwayRescueResponse
