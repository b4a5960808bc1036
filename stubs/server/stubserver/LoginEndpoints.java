/*
 * Part of the stand-in for the app's API server (see ApiServer): login by SMS code, WeChat login
 * and phone binding, avatar upload.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Base64;

import static stubserver.ApiServer.Session.NONE;
import static stubserver.ApiServer.Session.REQUIRED;

final class LoginEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(ApiServer s) {
        // RequestLoginData{phone}: issues a 4-digit code for the phone (ApiServer.lastSmsCode reads it).
        s.route("login/getSMSCode", NONE, c -> {
            String phone = phone(c);
            String code = String.format("%04d", RANDOM.nextInt(10000));
            c.store.smsCodes.put(phone, code);
            c.store.lastSmsCodes.put(phone, code);
            if (ApiServer.printSms) System.out.println("SMS code for " + phone + ": " + code);
            c.msg = "验证码已发送";
            return "";
        });

        // RequestLoginData{phone, smsCode[, nickname, profile, wechat, imgType]}: checks the code, finds or
        // registers the phone's user, binds the WeChat unionid and avatar when sent, answers ReturnLoginData.
        s.route("login/checkSMSCodeAndLogin", NONE, c -> {
            String phone = phone(c);
            String code = c.str("smsCode").trim();
            if (code.isEmpty()) throw Call.refuse("请输入验证码");
            String issued = c.store.smsCodes.get(phone);
            if (issued == null) throw Call.refuse("请先获取验证码");
            if (!issued.equals(code)) throw Call.refuse("验证码错误");
            JsonObject user = c.store.userByPhone(phone);
            String wechat = c.str("wechat").trim();
            if (!wechat.isEmpty()) {
                JsonObject bound = c.store.userByUnionid(wechat);
                if (bound != null && bound != user) throw Call.refuse("该微信已绑定其他手机号");
                if (user != null && !Store.str(user, "unionid").isEmpty() && !Store.str(user, "unionid").equals(wechat)) {
                    throw Call.refuse("该手机号已绑定其他微信");
                }
            }
            c.store.smsCodes.remove(phone);
            if (user == null) user = c.store.newUser(phone);
            if (!wechat.isEmpty()) {
                user.addProperty("unionid", wechat);
                if (!c.str("nickname").trim().isEmpty()) user.addProperty("nickname", c.str("nickname").trim());
            }
            byte[] avatar = decode(c.str("profile"));
            if (avatar != null) c.store.saveAvatar(user, avatar, extension(c.str("imgType")));
            c.msg = "登录成功";
            return c.store.login(user);
        });

        // CheckWechatLogin{wechat}: normalUser 1 with a session when the unionid is bound to a phone, else 0.
        s.route("login/wechat", NONE, c -> {
            String wechat = c.str("wechat").trim();
            if (wechat.isEmpty()) throw Call.refuse("微信授权失败");
            JsonObject user = c.store.userByUnionid(wechat);
            if (user == null) {
                c.msg = "请绑定手机号";
                return Store.LOGIN.deepCopy();
            }
            c.msg = "登录成功";
            return c.store.login(user);
        });

        // UpdatePic{imgType, profile (Base64)}: stores the avatar and answers its URL.
        s.route("user/profile/upload", REQUIRED, c -> {
            byte[] bytes = decode(c.str("profile"));
            if (bytes == null) throw Call.refuse("头像上传失败");
            c.msg = "头像上传成功";
            return c.store.saveAvatar(c.user, bytes, extension(c.str("imgType")));
        });
    }

    private static String phone(Call c) {
        String phone = c.str("phone").trim();
        if (!phone.matches("1\\d{10}")) throw Call.refuse("请输入正确的手机号");
        return phone;
    }

    private static byte[] decode(String base64) {
        if (base64.trim().isEmpty()) return null;
        try {
            byte[] b = Base64.getMimeDecoder().decode(base64.trim());
            return b.length == 0 ? null : b;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String extension(String imgType) {
        String e = imgType.replace(".", "").trim().toLowerCase();
        return e.equals("png") ? "png" : "jpg";
    }
}
