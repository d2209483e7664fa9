/*
 * Writes a User into an Android Parcel and reads it back, using an IdentityCollection so an
 * instance met twice in one pass travels as a single integer id. After a new id come the two
 * strings, name then email, and read must consume them in that same order. The CREATOR and
 * writeToParcel entry points each start their own IdentityCollection.
 */
package com.dorririo.audiobook.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class User$$Parcelable
    implements Parcelable, ParcelWrapper<User>
{


    @SuppressWarnings("UnusedDeclaration")
    public final static Creator<User$$Parcelable> CREATOR = new Creator<User$$Parcelable>() {


        @Override
        public User$$Parcelable createFromParcel(Parcel parcel) {
            return new User$$Parcelable(User$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public User$$Parcelable[] newArray(int size) {
            return new User$$Parcelable[size] ;
        }

    }
    ;

    private User user;

    public User$$Parcelable(User user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(user, parcel, flags, new IdentityCollection());
    }

    public static void write(User user, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap .getKey(user);
        // getKey returns -1 for an instance not yet written in this pass; otherwise only its id
        // goes into the parcel.
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            // put hands out the next id and records the User before its strings are written.
            parcel .writeInt(identityMap .put(user));
            parcel .writeString(user .name);
            parcel .writeString(user .email);
        }
    }

    public static User read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        if (identityMap .containsKey(identity)) {
            // A reserved id means that object is still being built and cannot be returned, so the
            // read stops with an exception.
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (User) identityMap .get(identity);
        } else {
            // The User is registered before its strings are read, then recorded again under the id
            // from the parcel once it is complete.
            int reservedIdentity = identityMap .reserve();
            User user = new User();
            identityMap .put(reservedIdentity, user);
            user .name = parcel .readString();
            user .email = parcel .readString();
            identityMap .put(identity, user);
            return user;
        }
    }

    @Override
    public User getParcel() {
        return user;
    }

}
