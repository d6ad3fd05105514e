// Part of the backend replacement written for this project: the account endpoints.
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccountHandlers {
    public static void register(Backend b) {
        // POST mobile, passwd: the account with a fresh token.
        b.on("login", r -> {
            User u = b.accounts.check(r.get("mobile"), r.get("passwd"));
            if (u == null) throw Reply.error("用户名或密码错误");
            b.accounts.login(u);
            return u;
        });
        // mobile, type: reg and tell need a free number, find and update a registered one.
        b.on("register_first", r -> {
            String mobile = r.get("mobile", ""), type = r.get("type", "");
            boolean taken = b.accounts.byMobile(mobile) != null;
            if ((type.equals("reg") || type.equals("tell")) && taken) throw Reply.error("该手机号已注册");
            if ((type.equals("find") || type.equals("update")) && !taken) throw Reply.error("该手机号未注册");
            if (!type.matches("reg|tell|find|update")) throw Reply.error("未知的验证码类型");
            b.accounts.sendCode(mobile, type);
            return "验证码已发送至" + mobile;
        });
        // mobile, code (type reg), passwd: a new account.
        b.on("register", r -> {
            if (b.accounts.byMobile(r.get("mobile")) != null) throw Reply.error("该手机号已注册");
            if (!b.accounts.checkCode(r.get("mobile"), "reg", r.get("code"))) throw Reply.error("验证码错误");
            b.accounts.add(r.get("mobile"), r.get("passwd"));
            return Reply.ok(null, "注册成功");
        });
        // mobile, code (type find), passwd: the new password.
        b.on("getpwd", r -> {
            User u = b.accounts.byMobile(r.get("mobile"));
            if (u == null) throw Reply.error("该手机号未注册");
            if (!b.accounts.checkCode(u.mobile, "find", r.get("code"))) throw Reply.error("验证码错误");
            u.password = r.get("passwd");
            return Reply.ok(null, "密码已重置");
        });
        // token, mobile, passwd (old), newpasswd, code (type update).
        b.on("updatepaswd", r -> {
            User u = b.user(r);
            if (!u.mobile.equals(r.get("mobile"))) throw Reply.error("手机号与账号不符");
            if (!u.password.equals(r.get("passwd"))) throw Reply.error("原密码错误");
            if (!b.accounts.checkCode(u.mobile, "update", r.get("code"))) throw Reply.error("验证码错误");
            u.password = r.get("newpasswd");
            return Reply.ok(null, "修改成功");
        });
        // mobile, passwd, newmobile, code (type tell, sent to newmobile).
        b.on("gettell", r -> {
            User u = b.accounts.check(r.get("mobile"), r.get("passwd"));
            if (u == null) throw Reply.error("手机号或密码错误");
            String mobile = r.get("newmobile");
            if (b.accounts.byMobile(mobile) != null) throw Reply.error("该手机号已注册");
            if (!b.accounts.checkCode(mobile, "tell", r.get("code"))) throw Reply.error("验证码错误");
            u.mobile = mobile;
            return Reply.ok(null, "修改成功");
        });
        // token: the user's profile.
        b.on("per", "infoover", r -> b.user(r));
        b.on("per", "infoupdate", r -> {
            User u = b.user(r);
            u.nickname = r.get("nickname", u.nickname);
            u.sex = r.get("sex", u.sex);
            u.gqstate = r.get("gqstate", u.gqstate);
            u.age = r.get("age", u.age);
            u.jobs = r.get("jobs", u.jobs);
            u.tel = r.get("tel", u.tel);
            u.region = r.get("region", u.region);
            u.signmes = r.get("signmes", u.signmes);
            u.introduce = r.get("introduce", u.introduce);
            u.name = r.get("name", u.name);
            u.email = r.get("email", u.email);
            u.circletype = r.get("circletype", u.circletype);
            return Reply.ok(null, "修改成功");
        });
        // token, imgurl (file): the stored avatar, sent with the next login.
        b.on("user", "topimg", r -> {
            User u = b.user(r);
            if (r.file("imgurl") == null) throw Reply.error("请选择图片");
            u.imgurl = r.file("imgurl");
            return Collections.singletonMap("imgurl", u.imgurl);
        });
        b.on("user", "me", r -> Collections.singletonMap("text", b.seed("about", String.class)));
        // token, message: kept with the user's id.
        List<String> feedback = new ArrayList<>();
        b.on("user", "feedback", r -> {
            User u = b.user(r);
            if (r.get("message", "").isEmpty()) throw Reply.error("输入内容不能为空");
            feedback.add(u.id + ": " + r.get("message"));
            return Reply.ok(null, "感谢您的反馈");
        });
    }
}
