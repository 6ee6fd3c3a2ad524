/*
 * Carries one shot and its player's details as public string fields, so it can travel between
 * Android components as a Parcelable or through Java serialization. The Parcel form is a single
 * 18-element string array, and writeToParcel and the Parcel constructor must agree on the position
 * of each field in it. CREATOR rebuilds items from that array. Counts such as likes and views are
 * kept as strings, not numbers.
 */
package com.velbeto.dribbblin.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class DribbbleItem implements Serializable, Parcelable {
    public String id;
    public String title;
    public String image;
    public String likes;
    public String rebounds;

    public String playerJson;
    public String playerImage;
    public String playerName;
    public String playerLocation;

    /**
     * A fixed id keeps serialized copies readable after the class is recompiled, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 4699299070803379499L;
    public String views;
    public String comments;
    public String playerUrl;
    public String playerUsername;
    public String playerFollowerCount;
    public String playerFollowingCount;
    public String playerShotsCount;
    public String shotUrl;
    public String createdAt;

    /**
     * Argument order differs from the parcel order. Here playerUsername comes before
     * playerLocation and playerUrl, while the parcel array puts location at index 7, url at 11 and
     * username at 12, so positional callers must follow this signature.
     */
    public DribbbleItem(String id,
                        String title,
                        String image,
                        String shotUrl,
                        String playerJson,
                        String playerImage,
                        String playerName,
                        String playerUsername,
                        String playerLocation,
                        String playerUrl,
                        String likes,
                        String views,
                        String comments,
                        String playerFollowerCount,
                        String playerFollowingCount,
                        String playerShotsCount,
                        String rebounds,
                        String createdAt){
        this.id = id;
        this.title = title;
        this.image = image;
        this.shotUrl = shotUrl;

        this.playerJson = playerJson;
        this.playerImage = playerImage;
        this.playerName = playerName;

        this.playerLocation = playerLocation;
        this.likes = likes;
        this.views = views;
        this.comments = comments;

        this.playerUrl = playerUrl;
        this.playerUsername = playerUsername;
        this.playerFollowerCount = playerFollowerCount;
        this.playerFollowingCount = playerFollowingCount;
        this.playerShotsCount = playerShotsCount;
        this.rebounds = rebounds;
        this.createdAt = createdAt;

    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format, from id at index 0 to createdAt at index 17; adding,
        // removing or reordering an entry needs the same change in DribbbleItem(Parcel), including
        // its array size.
        dest.writeStringArray(new String[]{
                this.id,
                this.title,
                this.image,
                this.shotUrl,
                this.playerJson,
                this.playerImage,
                this.playerName,
                this.playerLocation,
                this.likes,
                this.views,
                this.comments,
                this.playerUrl,
                this.playerUsername,
                this.playerFollowerCount,
                this.playerFollowingCount,
                this.playerShotsCount,
                this.rebounds,
                this.createdAt
            }
        );
    }

    /**
     * Parcelable requires this static field; the system uses it to turn a Parcel back into an item
     * and to allocate arrays of items.
     */
    public static final Creator CREATOR = new Creator() {
        public DribbbleItem createFromParcel(Parcel in) {
            return new DribbbleItem(in);
        }

        public DribbbleItem[] newArray(int size) {
            return new DribbbleItem[size];
        }
    };

    public DribbbleItem(Parcel in) {
        // The length must equal the 18 elements written, because readStringArray fills this array
        // in place and throws when the sizes differ.
        String[] data = new String[18];

        in.readStringArray(data);
        this.id = data[0];
        this.title = data[1];
        this.image = data[2];
        this.shotUrl = data[3];
        this.playerJson = data[4];
        this.playerImage = data[5];
        this.playerName = data[6];
        this.playerLocation = data[7];
        this.likes = data[8];
        this.views = data[9];
        this.comments = data[10];
        this.playerUrl = data[11];
        this.playerUsername = data[12];
        this.playerFollowerCount = data[13];
        this.playerFollowingCount = data[14];
        this.playerShotsCount = data[15];
        this.rebounds = data[16];
        this.createdAt = data[17];
    }
}
