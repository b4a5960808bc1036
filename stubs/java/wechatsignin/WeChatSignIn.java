// Stand-in for WeChat's own sign-in service (the open platform's web API that turns the auth code WeChat hands the
// app into the user's identity: unionid, nickname, avatar URL). That service is WeChat's, on WeChat's servers, and
// cannot be reached here, so this plain stand-in answers from the codes granted to it: grant(...) plays the user
// allowing the sign-in in WeChat (tests call it; nothing else does), identityOf(code) is the service's answer.
// A code is good once, as WeChat's are.
package wechatsignin;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class WeChatSignIn {

    /** The WeChat user behind an auth code. */
    public static final class Identity {
        public final String unionid;
        public final String nickname;
        public final String headImageUrl;

        public Identity(String unionid, String nickname, String headImageUrl) {
            this.unionid = unionid;
            this.nickname = nickname;
            this.headImageUrl = headImageUrl;
        }
    }

    /**
     * Codes here never expire and are shared across the JVM; WeChat's lapse after a short while.
     */
    private static final Map<String, Identity> GRANTED = new HashMap<>();

    private WeChatSignIn() {
    }

    /** The user allowed the sign-in in WeChat: code now stands for this identity. */
    public static synchronized void grant(String code, String unionid, String nickname, String headImageUrl) {
        GRANTED.put(code, new Identity(unionid, nickname, headImageUrl));
    }

    /** The identity behind an auth code; an unknown or used code is refused. */
    public static synchronized Identity identityOf(String code) throws IOException {
        Identity identity = GRANTED.remove(code);
        if (identity == null) {
            throw new IOException("invalid code: " + code);
        }
        return identity;
    }
}
