/*
 * Login payload made of a token string and a nested UserInfo. UserInfoResp reuses that same
 * UserInfo type as its own payload.
 */
package com.dalvevel.location.data.entity;

public class LoginRespData {
    private String token;
    private UserInfo userInfo;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public UserInfo getUserInfo() { return userInfo; }
    public void setUserInfo(UserInfo userInfo) { this.userInfo = userInfo; }

    /**
     * Holds a String id, username and nickname, plus a boxed vip flag. vip is null until it is
     * set, so unboxing it without a check throws.
     */
    public static class UserInfo {
        private String id;
        private String username;
        private String nickname;
        private Boolean vip;

        public String getId() { return id; }
        public void setId(String id) { this.id = id; }
        public String getUsername() { return username; }
        public void setUsername(String username) { this.username = username; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public Boolean getVip() { return vip; }
        public void setVip(Boolean vip) { this.vip = vip; }
    }
}
