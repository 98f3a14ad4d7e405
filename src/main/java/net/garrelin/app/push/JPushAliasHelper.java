/*
 * Binds this device's JPush alias to the signed-in user's id and records in UserSession whether
 * the binding worked. The SDK replies asynchronously through TagAliasCallback, so the session flag
 * changes only when that callback runs. A response code of 0 sets the flag true, and any other
 * code sets it false, which lets syncAliasFromSession try again on a later call. Every request
 * also sends an empty tag set along with the alias.
 */
package net.garrelin.app.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.HashSet;
import java.util.Set;

import net.garrelin.app.log.Logger;
import net.garrelin.app.rest.model.User;
import net.garrelin.app.session.UserSession;

public class JPushAliasHelper {
    /**
     * The alias is the user id as decimal text, so id 1024 is sent as "1024"; a null user sends
     * nothing and leaves the flag as it was.
     */
    public static void setAliasForUser(Context context, User user) {
        if (null != user) {
            JPushInterface.setAliasAndTags(context, String.valueOf(user.id), new HashSet<String>(), new TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String alias, Set<String> tags) {
                    Logger.log("JPush", "setAliasAndTags>>responseCode:" + responseCode + ",alias:" + alias + ",tags:" + tags);
                    UserSession.getInstance().setJpushAliasSet(responseCode == 0);
                }
            });
        }
    }

    public static void syncAliasFromSession(Context context) {
        final UserSession session = UserSession.getInstance();
        // Skips the request when logged out or once an earlier call has succeeded, so repeated
        // calls only retry until the flag becomes true.
        if (session.isLoggedIn() && !session.hasJpushAliasSet()) {
            User user = session.getUser();
            if (null != user) {
                JPushInterface.setAliasAndTags(context, String.valueOf(user.id), new HashSet<String>(), new TagAliasCallback() {
                    @Override
                    public void gotResult(int responseCode, String alias, Set<String> tags) {
                        Logger.log("JPush", "setAliasAndTags>>responseCode:" + responseCode + ",alias:" + alias + ",tags:" + tags);
                        session.setJpushAliasSet(responseCode == 0);
                    }
                });
            }
        }
    }

    public static void clearAlias(Context context) {
        if (null != context) {
            // Sends an empty alias, and the callback sets the flag false whatever the response
            // code, so the next sync binds the alias again.
            JPushInterface.setAliasAndTags(context, "", new HashSet<String>(), new TagAliasCallback() {
                @Override
                public void gotResult(int responseCode, String alias, Set<String> tags) {
                    Logger.log("JPush", "setAliasAndTags>>responseCode:" + responseCode + ",alias:" + alias + ",tags:" + tags);
                    UserSession.getInstance().setJpushAliasSet(false);
                }
            });
        }
    }
}
