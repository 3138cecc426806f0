/*
 * Describes one observed user by id, username and nickname, with a checked flag that starts as
 * false.
 */
package com.dalvevel.location.data.entity;

public class ObserverObserved {
    private String observedId;
    private String observedUsername;
    private String observedNickname;
    /**
     * A primitive boolean with an isChecked getter, unlike Goods, whose getter is getChecked.
     */
    private boolean checked;

    public String getObservedId() { return observedId; }
    public void setObservedId(String observedId) { this.observedId = observedId; }
    public String getObservedUsername() { return observedUsername; }
    public void setObservedUsername(String observedUsername) { this.observedUsername = observedUsername; }
    public String getObservedNickname() { return observedNickname; }
    public void setObservedNickname(String observedNickname) { this.observedNickname = observedNickname; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
