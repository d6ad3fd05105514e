// Part of the backend replacement written for this project: the account endpoints.
package backend;

public class AccountHandlers {
    public static void register(Backend b) {
        // POST mobile, passwd: the account with a fresh token.
        b.on("login", r -> {
            User u = b.accounts.check(r.get("mobile"), r.get("passwd"));
            if (u == null) throw Reply.error("用户名或密码错误");
            b.accounts.login(u);
            return u;
        });
    }
}
