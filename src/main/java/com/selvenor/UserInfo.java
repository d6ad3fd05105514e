/*
 * Bare holder of user fields, all public Strings that start null; only the token has a getter.
 */
package com.selvenor;

public class UserInfo {
  public String nickname,mobile,tel,token,introduce,isreal,age,passwd,sex,name,level,circletype,email,jobs,region
          ,imgurl,signmes,regdate,rand,hxid,hx_id,hx_status,fried,gqstate,huanxinusername;

  public String getToken() {
    return token;
  }
}
