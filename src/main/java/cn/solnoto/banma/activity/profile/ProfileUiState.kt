package cn.solnoto.banma.activity.profile

/**
 * UI state models for the profile
 */

sealed class ProfileUiState {
    /**
     * Stateless object, so every loading state is the same instance.
     */
    object Loading : ProfileUiState()
    data class Success(val profileUser: ProfileUser) : ProfileUiState()
    data class Error(val message: String) : ProfileUiState()
}
