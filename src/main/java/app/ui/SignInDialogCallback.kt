/*
 * Dialog callback that builds a Google sign-in client with the drive.file scope, dismisses its
 * dialog and launches the sign-in intent through the host's activityLauncher1.
 */
package app.ui

import android.content.Context
import com.braleria.spbook.ActivitySPBook
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope

class SignInDialogCallback(
    val context: Context,
    val dialog: AlertDialogFragment
) : (AlertDialogFragment) -> Unit {
    override fun invoke(d: AlertDialogFragment) {
        // Default sign-in plus the drive.file scope.
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestScopes(Scope("https://www.googleapis.com/auth/drive.file"))
            .build()
        val signInClient = GoogleSignIn.getClient(context, options)
        dialog.requestDismiss()

        // The context must be an ActivitySPBook. Any other Context throws here, after the dialog
        // is already dismissed.
        val host = context as ActivitySPBook
        host.activityLauncher1.launch(signInClient.signInIntent)
    }
}
