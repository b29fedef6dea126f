/*
 * Declares the sign-in client calls beyond Api.Client: revoking access, saving a default account,
 * signing out and handling a response.
 */
package signin;

import com.google.android.gms.common.api.Api;

public interface SignInClient extends Api.Client {

    void revokeAccess();

    void saveDefaultAccount(com.google.android.gms.common.internal.f_2 account, boolean isDefaultAccount);

    void signOut();

    public void handleSignInResponse(com.google.android.gms.signin.internal.d_2 signInResponse);

}
