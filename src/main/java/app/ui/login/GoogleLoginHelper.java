package app.ui.login;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;

import a.a.a.a.a_2;

import c.f.a.c.b.a.d.d.i_2;
import c.f.a.c.b.a.d.d.j_2;
import c.f.a.c.b.a.d.d.q;
import c.f.a.c.e.m.f_2;
import c.f.a.c.e.m.h_2;
import c.f.a.c.e.m.o.k;
import c.f.a.c.e.o.k0;
import c.f.a.c.e.o.s;
import c.f.a.c.e.o.t;
import c.f.a.c.e.s.d_2;
import c.f.a.c.o.g_2;
import c.f.a.c.o.l;
import c.f.a.c.o.m;

import app.ui.network.VolleySingleton;

import com.fendelor.R;
import com.fendelor.activity.GoogleLogin;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GoogleLoginHelper {
    public GoogleSignInOptions signInOptions;
    public c.f.a.c.b.a.d.b_2 signInClient;
    public VolleySingleton network;

    public GoogleLoginHelper() {
        this.network = VolleySingleton.getInstance();
    }

    /**
     * Tries silent sign-in, then posts the account to the login API; if sign-in fails it opens
     * GoogleLogin and reports onCancel.
     */
    public void signIn(final Context context, final LoginCallback callback) {
        GoogleSignInOptions.a_2 optionsBuilder = new GoogleSignInOptions.a_2(GoogleSignInOptions.p);
        optionsBuilder.b();
        optionsBuilder.a(context.getString(R.string.GOOGLE_AUTH_API));
        signInOptions = optionsBuilder.a();
        s.a(signInOptions);

        // A new client replaces any earlier one on every call.
        signInClient = new c.f.a.c.b.a.d.b_2(context, signInOptions);

        // Silent sign-in: reuse the saved account when it matches these options
        f_2 apiClient = signInClient.g;
        Context clientContext = signInClient.a;
        GoogleSignInOptions clientOptions = signInClient.c_4;
        boolean signInRequired = signInClient.c() == 3;
        i_2.a.a("silentSignIn()");
        i_2.a.a("getEligibleSavedSignInResult()");
        s.a(clientOptions);
        GoogleSignInOptions savedOptions = q.a(clientContext).c();
        c.f.a.c.b.a.d.c_2 savedResult = null;
        if (savedOptions != null) {
            Account savedAccount = savedOptions.d;
            Account requestedAccount = clientOptions.d;
            // Reuse needs the same account (two nulls count as equal), clientOptions.f false, and,
            // when clientOptions.e is set, savedOptions.e too with equal h.
            if ((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount)) && !clientOptions.f
                    && (!clientOptions.e || savedOptions.e && clientOptions.h.equals(savedOptions.h))) {
                Set savedScopes = new HashSet<>(savedOptions.f());
                // Saved scopes must cover every requested scope; extra saved scopes are fine.
                if (savedScopes.containsAll(new HashSet<>(clientOptions.f()))) {
                    GoogleSignInAccount savedSignIn = q.a(clientContext).b();
                    // the saved account must stay valid for at least five more minutes
                    if (savedSignIn != null && ((d_2) GoogleSignInAccount.o).a() / 1000L < savedSignIn.i - 300L) {
                        savedResult = new c.f.a.c.b.a.d.c_2(savedSignIn, Status.f);
                    }
                }
            }
        }

        h_2 pendingResult;
        // Three paths: reuse the saved result, fail with status 4 when c() returned 3, or start a
        // fresh silent sign-in.
        if (savedResult != null) {
            i_2.a.a("Eligible saved sign in result found");
            pendingResult = a_2.a(savedResult, apiClient);
        } else if (signInRequired) {
            Status status = new Status(4);
            pendingResult = a_2.a(new c.f.a.c.b.a.d.c_2(null, status), apiClient);
        } else {
            i_2.a.a("trySilentSignIn()");
            c.f.a.c.e.m.o.c_2 silentCall = apiClient.a(new j_2(apiClient, clientContext, clientOptions));
            pendingResult = new k<>(silentCall);
        }

        c.f.a.c.b.a.d.b_2.a_2 resultConverter = c.f.a.c.b.a.d.b_2.j;
        t.b_2 statusConverter = t.a;
        l taskSource = new l<>();
        // The listeners below are registered on taskSource's task, which is fed from pendingResult
        // here.
        pendingResult.a(new k0(pendingResult, taskSource, resultConverter, statusConverter));

        c.f.a.c.o.k0 task = taskSource.a;
        task.a(new g_2<GoogleSignInAccount>() {
            @Override
            public void a(GoogleSignInAccount accountResult) {
                GoogleSignInAccount account = accountResult;
                Map<String, String> params = new HashMap<>();
                params.put("email", account.e);
                params.put("loginMethod", "1");
                params.put("name", account.f);
                params.put("token", account.d);
                params.put("packageName", "com.fendelor");

                // This call stores the reply's session cookie, which later postWithSession
                // requests send.
                network.postAndGrabSession(
                    "https://app.example/login/api.php",
                    params,
                    new LoginResponse(callback)
                );
            }
        });

        // Any failure, including status 4, opens the GoogleLogin screen and reports onCancel, not
        // onFailure.
        task.a(m.a, new c.f.a.c.o.f_2() {
            @Override
            public void a(Exception e) {
                context.startActivity(new Intent(context, GoogleLogin.class));
                callback.onCancel();
            }
        });
    }
}
