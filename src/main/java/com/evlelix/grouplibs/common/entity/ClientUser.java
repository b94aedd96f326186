/*
 * Represents the logged-in account by wrapping a User plus a few local fields. Most getters read
 * through to user and return null or 0 while user is absent. Profile setters go through editUser,
 * which creates an empty User on the first write, so after any such write the getters read that
 * new User instead of the defaults. login is the one value with its own field, and that field wins
 * over the User's.
 */
package com.evlelix.grouplibs.common.entity;

import com.elvator.enumrate.Gender;
import com.elvator.enumrate.UserType;
import com.elvator.group.entity.User;

import java.util.Date;

/**
 * 当前客户端的用户：登录得到的 token 和 User。
 * 昵称、性别、省市等都从 user 读写，换了 user（setUser）就跟着变。
 * 只有 token 的用户（iEye 登录后交过来的）也可以用：user 先为空，各项取空值，
 * 等 DMGroupApp.setClient 用 token 从服务器取回 User 后补上。
 */
public class ClientUser {

    private String token;

    private User user;

    private String password;

    private String login;

    /**
     * Stored as given; nothing here derives it from the other fields.
     */
    private boolean visitor;

    public ClientUser() {
    }

    public ClientUser(User user) {
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLogin() {
        // The local field takes priority. With it null, the User's login is used, and with no User
        // the result is null.
        return login != null ? login : user == null ? null : user.getLogin();
    }

    public void setLogin(String login) {
        this.login = login;
        // Keeps the wrapped User in step. When user is still null only the local field changes,
        // and a User set later keeps its own login while getLogin still returns this one.
        if (user != null) {
            user.setLogin(login);
        }
    }

    public boolean isVisitor() {
        return visitor;
    }

    public void setVisitor(boolean visitor) {
        this.visitor = visitor;
    }

    public int getUserId() {
        // 0 stands for no user, as in getGroupId and getSchoolId.
        return user == null ? 0 : user.getId();
    }

    public String getImId() {
        return user == null ? null : user.getImId();
    }

    public long getGroupId() {
        return user == null ? 0 : user.getGroupid();
    }

    public UserType getUt() {
        return user == null ? null : user.getUt();
    }

    public String getUserName() {
        return user == null ? null : user.getNickname();
    }

    public void setUserName(String userName) {
        // Creates an empty User if none exists, so on a token-only client getUserId then reads
        // that User's id rather than the 0 default.
        editUser().setNickname(userName);
    }

    public Gender getGender() {
        return user == null ? null : user.getGender();
    }

    public void setGender(Gender gender) {
        editUser().setGender(gender);
    }

    public String getProvince() {
        return user == null ? null : user.getProvince();
    }

    public void setProvince(String province) {
        editUser().setProvince(province);
    }

    public String getCity() {
        return user == null ? null : user.getCity();
    }

    public void setCity(String city) {
        editUser().setCity(city);
    }

    public Date getBirth() {
        return user == null ? null : user.getBirthday();
    }

    public void setBirth(Date birth) {
        editUser().setBirthday(birth);
    }

    public int getSchoolId() {
        return user == null ? 0 : user.getSchoolId();
    }

    public void setSchoolId(int schoolId) {
        editUser().setSchoolId(schoolId);
    }

    /**
     * Lazily creates the User so the setters always have an object to write to; it replaces
     * nothing, because it runs only while user is null.
     */
    private User editUser() {
        if (user == null) {
            user = new User();
        }
        return user;
    }
}
