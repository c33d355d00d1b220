/* Stand-in for the Millennial Media SDK (com.millennialmedia.UserData), written from its caller (NexageAdapter): the user's
 * birth date, gender and keywords; each setter returns this. */
package com.millennialmedia;

import java.util.Date;

public class UserData {
    public enum Gender {
        MALE,
        FEMALE,
        UNKNOWN
    }

    private Date dob;
    private Gender gender;
    private String keywords;

    public UserData setDob(Date dob) {
        this.dob = dob;
        return this;
    }

    public UserData setGender(Gender gender) {
        this.gender = gender;
        return this;
    }

    public UserData setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public Date getDob() {
        return dob;
    }

    public Gender getGender() {
        return gender;
    }

    public String getKeywords() {
        return keywords;
    }
}
