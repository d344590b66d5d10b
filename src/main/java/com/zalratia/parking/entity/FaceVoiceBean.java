/*
 * Records a face status and a voice status for one user identifier and carries them across
 * components as a Parcelable. Only sign_id is a string. Both statuses go through writeValue and
 * readValue so that null survives the trip, and the read order sign_id, face_status, voice_status
 * must match the write order.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 人脸人声识别实体类
 */

public class FaceVoiceBean implements Parcelable {
    private String sign_id;
    /**
     * Integer rather than int, so an absent status can stay null.
     */
    private Integer face_status;
    private Integer voice_status;

    public String getSign_id() {
        return sign_id;
    }

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public Integer getFace_status() {
        return face_status;
    }

    public void setFace_status(Integer face_status) {
        this.face_status = face_status;
    }

    public Integer getVoice_status() {
        return voice_status;
    }

    public void setVoice_status(Integer voice_status) {
        this.voice_status = voice_status;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are stored.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sign_id);
        dest.writeValue(this.face_status);
        dest.writeValue(this.voice_status);
    }

    public FaceVoiceBean() {
    }

    protected FaceVoiceBean(Parcel in) {
        this.sign_id = in.readString();
        // Face status is read before voice status because it was written first. Both are Integers,
        // so swapping the two reads would silently exchange the values without raising an error.
        this.face_status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.voice_status = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<FaceVoiceBean> CREATOR = new Parcelable.Creator<FaceVoiceBean>() {
        @Override
        public FaceVoiceBean createFromParcel(Parcel source) {
            return new FaceVoiceBean(source);
        }

        @Override
        public FaceVoiceBean[] newArray(int size) {
            // Returns an array of the requested size with every element null.
            return new FaceVoiceBean[size];
        }
    };
}
