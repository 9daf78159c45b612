/*
 * Wraps a nested payment-type object that Gson fills from the "payment_type" key, with the id and
 * code inside it mapped by @SerializedName. Both the wrapper and the nested PaymentType implement
 * Parcelable. The wrapper writes its inner object with writeParcelable and reads it back with
 * PaymentType's class loader.
 */
package com.pellezo.power.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the customer's "customer_payment_types": the payment type the customer may use
 * (its code is "credit", "online-payment" or "cash-on-delivery", its id is sent with the order).
 */
public class CustomerPayemts implements Parcelable {

    @SerializedName("payment_type")
    PaymentType paymentType;

    public CustomerPayemts() {
    }

    protected CustomerPayemts(Parcel in) {
        // PaymentType's class loader lets readParcelable find that class's CREATOR. A null
        // paymentType written by writeParcelable comes back as null here.
        paymentType = in.readParcelable(PaymentType.class.getClassLoader());
    }

    public static final Creator<CustomerPayemts> CREATOR = new Creator<CustomerPayemts>() {
        @Override
        public CustomerPayemts createFromParcel(Parcel in) {
            return new CustomerPayemts(in);
        }

        @Override
        public CustomerPayemts[] newArray(int size) {
            return new CustomerPayemts[size];
        }
    };

    /**
     * Never null: an entry without "payment_type" gives an empty type whose code is "".
     */
    public PaymentType getPaymentType() {
        return paymentType == null ? new PaymentType() : paymentType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(paymentType, i);
    }

    public static class PaymentType implements Parcelable {

        @SerializedName("id")
        Integer id;

        @SerializedName("code")
        String code = "";

        public PaymentType() {
        }

        protected PaymentType(Parcel in) {
            // A leading flag byte lets a null id cross the Parcel: 0 means null, otherwise the int
            // follows. For example, id 5 is written as byte 1 and then 5.
            id = in.readByte() == 0 ? null : in.readInt();
            code = in.readString();
        }

        public static final Creator<PaymentType> CREATOR = new Creator<PaymentType>() {
            @Override
            public PaymentType createFromParcel(Parcel in) {
                return new PaymentType(in);
            }

            @Override
            public PaymentType[] newArray(int size) {
                return new PaymentType[size];
            }
        };

        public Integer getId() {
            return id;
        }

        public String getCode() {
            // Gson sets code to null when the JSON holds "code": null, which overrides the ""
            // initializer. This guard returns "" in that case.
            return code == null ? "" : code;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            if (id == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeInt(id);
            }
            parcel.writeString(code);
        }
    }
}
