/*
 * Stand-in for the application server's JAAS login module (entry WSLogin in stubs/wsjaas.conf).
 * It asks the handler for user, password, realm and provider URL, falls back to the address of the
 * last JNDI context when the handler names none, and has the stand-in server (StandInServer) sign
 * the user in. commit() puts a principal with the user's name into the Subject.
 */
package appserver;

import com.ibm.websphere.naming.WsnInitialContextFactory;
import com.ibm.websphere.security.auth.WSLoginFailedException;
import com.sun.security.auth.UserPrincipal;

import java.io.IOException;
import java.util.Map;

import javax.naming.Context;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.TextInputCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;
import javax.security.sasl.RealmCallback;

public class StandInLoginModule implements LoginModule
{
  private Subject subject;
  private CallbackHandler handler;
  /** The signed-in user, null before a successful login */
  private String user;

  public void initialize(Subject aSubject, CallbackHandler aHandler, Map<String, ?> aSharedState, Map<String, ?> anOptions)
  {
    this.subject = aSubject;
    this.handler = aHandler;
  }

  public boolean login() throws LoginException
  {
    NameCallback name = new NameCallback("user");
    PasswordCallback password = new PasswordCallback("password", false);
    RealmCallback realm = new RealmCallback("realm");
    TextInputCallback providerUrl = new TextInputCallback(Context.PROVIDER_URL);
    try {
      handler.handle(new Callback[] { name, password, realm, providerUrl });
    } catch (IOException | UnsupportedCallbackException e) {
      throw new WSLoginFailedException("The callback handler failed", e);
    }
    String url = providerUrl.getText() != null ? providerUrl.getText() : WsnInitialContextFactory.getLastProviderUrl();
    String realmName = realm.getText() == null ? "" : realm.getText();
    boolean accepted;
    try {
      accepted = StandInServer.ask(url, "LOGIN", name.getName(), new String(password.getPassword()), realmName);
    } catch (IOException e) {
      throw new WSLoginFailedException("Cannot reach " + url, e);
    }
    if (!accepted) {
      throw new WSLoginFailedException("Sign-in refused for " + name.getName(), null);
    }
    user = name.getName();
    return true;
  }

  public boolean commit()
  {
    if (user == null) {
      return false;
    }
    subject.getPrincipals().add(new UserPrincipal(user));
    return true;
  }

  public boolean abort()
  {
    user = null;
    return true;
  }

  public boolean logout()
  {
    if (user != null) {
      subject.getPrincipals().remove(new UserPrincipal(user));
    }
    user = null;
    return true;
  }
}
