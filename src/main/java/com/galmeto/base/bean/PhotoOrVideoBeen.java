/*
 * A photo or video of a user's album; status "1" means under review. Parcelable, as it is handed
 * to the album and video screens in a list.
 */
package com.galmeto.base.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class PhotoOrVideoBeen implements Parcelable, PlayAble {
    private String url;
    private String cover;
    private String status;

    public String getUrl() { return url; }
    public String getCover() { return cover; }
    public String getStatus() { return status; }

    @Override
    public Uri getPlayUrl() { return Uri.parse(url); }

    @Override
    public String getVideoCover() { return cover; }

    protected PhotoOrVideoBeen(Parcel in) {
        url = in.readString();
        cover = in.readString();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(cover);
        dest.writeString(status);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<PhotoOrVideoBeen> CREATOR = new Creator<PhotoOrVideoBeen>() {
        @Override
        public PhotoOrVideoBeen createFromParcel(Parcel in) { return new PhotoOrVideoBeen(in); }

        @Override
        public PhotoOrVideoBeen[] newArray(int size) { return new PhotoOrVideoBeen[size]; }
    };
}
