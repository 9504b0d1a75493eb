/*
 * Stand-in for the application server client's callback handler: answers the callbacks of the
 * stand-in login module (appserver.StandInLoginModule) with the user, password, realm and provider
 * URL it was given.
 */
package com.ibm.websphere.security.auth.callback;

import java.util.Map;

import javax.naming.Context;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextInputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.sasl.RealmCallback;

public class WSCallbackHandlerImpl implements CallbackHandler
{
  private final String user;
  private final String realm;
  private final String password;
  /** Context.PROVIDER_URL of the environment, null when none was given */
  private final String providerUrl;

  public WSCallbackHandlerImpl(String aUser, String aPassword)
  {
    this(aUser, null, aPassword);
  }

  public WSCallbackHandlerImpl(String aUser, String aRealm, String aPassword)
  {
    this(aUser, aRealm, aPassword, null);
  }

  public WSCallbackHandlerImpl(String aUser, String aRealm, String aPassword, Map anEnv)
  {
    this.user = aUser;
    this.realm = aRealm;
    this.password = aPassword;
    this.providerUrl = anEnv == null ? null : (String) anEnv.get(Context.PROVIDER_URL);
  }

  public void handle(Callback[] aCallbacks) throws UnsupportedCallbackException
  {
    for (Callback callback : aCallbacks) {
      if (callback instanceof NameCallback name) {
        name.setName(user);
      } else if (callback instanceof PasswordCallback pass) {
        pass.setPassword(password.toCharArray());
      } else if (callback instanceof RealmCallback realmCallback) {
        realmCallback.setText(realm);
      } else if (callback instanceof TextInputCallback text && Context.PROVIDER_URL.equals(text.getPrompt())) {
        text.setText(providerUrl);
      } else {
        throw new UnsupportedCallbackException(callback);
      }
    }
  }
}
