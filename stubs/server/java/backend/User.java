// Part of the backend replacement written for this project: one account. Its String fields are the ones
// the app's UserInfo reads (plus id), so an account is sent as is; the password itself is never sent.
package backend;

/**
 * Bare field holder; callers read and assign fields directly.
 */
public class User {
    public String id, nickname, mobile, tel, token, introduce, isreal, age, passwd, sex, name, level, circletype, email, jobs,
            region, imgurl, signmes, regdate, rand, hxid, hx_id, hx_status, fried, gqstate, huanxinusername;
    transient String password;
}
