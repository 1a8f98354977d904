package app.ui

import android.content.Context
import android.content.Intent
import com.braleria.spbook.ActivitySPBook
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.internal.zbm
import com.google.android.gms.common.api.Scope
import java.util.Arrays

class SignInDialogCallback(
    val context: Context,
    val dialog: AlertDialogFragment
) : (AlertDialogFragment) -> Unit {
    override fun invoke(d: AlertDialogFragment) {
        val builder = GoogleSignInOptions.Builder()
        builder.a.add(GoogleSignInOptions.l)
        val scope = Scope(1, "https://www.googleapis.com/auth/drive.file")
        // This array is empty, so the addAll below adds nothing beyond the file scope.
        val scopes = arrayOf<Scope>()
        val scopeSet = builder.a
        scopeSet.add(scope)
        scopeSet.addAll(Arrays.asList(*scopes))
        val options = builder.build()
        val signInClient = GoogleSignIn.getClient(context, options)
        // The dialog is dismissed before the intent is built and launched.
        dialog.requestDismiss()

        // The context must be an ActivitySPBook. Anything else throws here, after the dialog is
        // already dismissed.
        val host = context as ActivitySPBook
        // The sign-in intent depends on the client's sign-in implementation
        val implementation = signInClient.e()
        val apiOptions = signInClient.d
        val appContext = signInClient.a
        // The value is shifted down by one before matching. For example, 3 takes the fallback
        // branch with its own action, 4 gets the plain intent, and any other value gets the
        // no-implementation action.
        val intent: Intent = when (implementation - 1) {
            2 -> {
                val signInOptions = apiOptions as GoogleSignInOptions
                zbm.a.a("getFallbackSignInIntent()")
                zbm.a(appContext, signInOptions).also { it.action = "com.google.android.gms.auth.APPAUTH_SIGN_IN" }
            }
            3 -> zbm.a(appContext, apiOptions as GoogleSignInOptions)
            else -> {
                val signInOptions = apiOptions as GoogleSignInOptions
                zbm.a.a("getNoImplementationSignInIntent()")
                zbm.a(appContext, signInOptions).also { it.action = "com.google.android.gms.auth.NO_IMPL" }
            }
        }
        host.activityLauncher1.a(intent)
    }
}
