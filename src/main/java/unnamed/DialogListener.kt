/*
 * Callbacks for the two actions of the action sheet on a user.
 */
package unnamed

/**
 * The choices of the action sheet on a user (BlackActionDialog): open the profile or blacklist.
 */
interface DialogListener {
    fun onProfileClick()

    fun onBlackClick()
}
