/*
 * Holds a three-level tree of a parking entry, its user spaces and each space's leases, and moves
 * it between Android components as a Parcel. Each level writes its string fields and then its
 * child list in a fixed order, and its protected Parcel constructor reads them back in that same
 * order. The parent rebuilds its typed child list through the child's static CREATOR. A new field
 * must go into writeToParcel and the Parcel constructor at the same position, or every later value
 * is read into the wrong field.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VillagesOfUseBean implements Parcelable {

    private String parking_id;
    private String parking_name;

    /**
     * May be null: writeTypedList then writes only a null marker, and createTypedArrayList turns
     * it back into null rather than an empty list.
     */
    private List<UserSpaceList> userSpaceList;

    public String getParking_id() {
        return parking_id;
    }

    public void setParking_id(String parking_id) {
        this.parking_id = parking_id;
    }

    public String getParking_name() {
        return parking_name;
    }

    public void setParking_name(String parking_name) {
        this.parking_name = parking_name;
    }

    public List<UserSpaceList> getUserSpaceList() {
        return userSpaceList;
    }

    public void setUserSpaceList(List<UserSpaceList> userSpaceList) {
        this.userSpaceList = userSpaceList;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the object holds only strings and lists, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order parking_id, parking_name, list must match the reads in the Parcel
        // constructor.
        dest.writeString(this.parking_id);
        dest.writeString(this.parking_name);
        // writeTypedList writes no class names, only each element through its own writeToParcel,
        // so the reader must name the element type through UserSpaceList.CREATOR.
        dest.writeTypedList(this.userSpaceList);
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public VillagesOfUseBean() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    protected VillagesOfUseBean(Parcel in) {
        this.parking_id = in.readString();
        this.parking_name = in.readString();
        this.userSpaceList = in.createTypedArrayList(UserSpaceList.CREATOR);
    }

    /**
     * Parcel readers use this to rebuild the bean; newArray returns an array filled with nulls.
     */
    public static final Parcelable.Creator<VillagesOfUseBean> CREATOR = new Parcelable.Creator<VillagesOfUseBean>() {
        @Override
        public VillagesOfUseBean createFromParcel(Parcel source) {
            return new VillagesOfUseBean(source);
        }

        @Override
        public VillagesOfUseBean[] newArray(int size) {
            return new VillagesOfUseBean[size];
        }
    };

    /**
     * One space in the list, with its own list of leases, parcelled in the same way as its parent.
     */
    public static class UserSpaceList implements Parcelable {

        private String spaces_id;
        private String spaces_number;


        public String getSpaces_id() {
            return spaces_id;
        }

        public void setSpaces_id(String spaces_id) {
            this.spaces_id = spaces_id;
        }

        public String getSpaces_number() {
            return spaces_number;
        }

        public void setSpaces_number(String spaces_number) {
            this.spaces_number = spaces_number;
        }
        /**
         * Like userSpaceList, a null list survives the parcel round trip as null.
         */
        private List<LeaseList> leaseList;
        public void setLeaseList(List<LeaseList> leaseList) {
            this.leaseList = leaseList;
        }

        public List<LeaseList> getLeaseList() {
            return leaseList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order spaces_id, spaces_number, leaseList must match the reads in the Parcel
            // constructor.
            dest.writeString(this.spaces_id);
            dest.writeString(this.spaces_number);
            dest.writeTypedList(this.leaseList);
        }

        public UserSpaceList() {}

        protected UserSpaceList(Parcel in) {
            this.spaces_id = in.readString();
            this.spaces_number = in.readString();
            this.leaseList = in.createTypedArrayList(LeaseList.CREATOR);
        }

        /**
         * The outer Parcel constructor passes this to createTypedArrayList to rebuild
         * userSpaceList.
         */
        public static final Creator<UserSpaceList> CREATOR = new Creator<UserSpaceList>() {
            @Override
            public UserSpaceList createFromParcel(Parcel source) {
                return new UserSpaceList(source);
            }

            @Override
            public UserSpaceList[] newArray(int size) {
                return new UserSpaceList[size];
            }
        };

        /**
         * The leaf level: three strings and no child list, so nothing is nested below it.
         */
        public static class LeaseList implements Parcelable {

            private String lease_id;
            private String start_time;
            private String end_time;

            public String getLease_id() {
                return lease_id;
            }

            public void setLease_id(String lease_id) {
                this.lease_id = lease_id;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The times stay strings and are not parsed; the order here must match the reads
                // in the Parcel constructor.
                dest.writeString(this.lease_id);
                dest.writeString(this.start_time);
                dest.writeString(this.end_time);
            }

            public LeaseList() {
            }

            protected LeaseList(Parcel in) {
                this.lease_id = in.readString();
                this.start_time = in.readString();
                this.end_time = in.readString();
            }

            /**
             * UserSpaceList's Parcel constructor uses this to rebuild leaseList.
             */
            public static final Creator<LeaseList> CREATOR = new Creator<LeaseList>() {
                @Override
                public LeaseList createFromParcel(Parcel source) {
                    return new LeaseList(source);
                }

                @Override
                public LeaseList[] newArray(int size) {
                    return new LeaseList[size];
                }
            };
        }
    }
}
