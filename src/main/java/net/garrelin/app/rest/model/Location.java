/*
 * Mirrors the nested JSON of the IP-location reply so that Gson can fill it: Location holds
 * Content, and Content holds AddressDetail. Any level stays null when its key is missing, so
 * readers check each level before reaching province or city.
 */
package net.garrelin.app.rest.model;

import com.google.gson.annotations.SerializedName;

/**
 * The body of the IP-location call: content.address_detail holds the province and city.
 */
public class Location {
    public Content content;

    @Override
    public String toString() {
        return "Location{" +
                "content=" + content +
                '}';
    }

    public static class Content {
        /**
         * Maps the snake_case key to the camelCase field.
         */
        @SerializedName("address_detail")
        public AddressDetail addressDetail;

        @Override
        public String toString() {
            return "Content{" +
                    "addressDetail=" + addressDetail +
                    '}';
        }
    }

    public static class AddressDetail {
        public String province;
        public String city;

        @Override
        public String toString() {
            return "AddressDetail{" +
                    "province='" + province + '\'' +
                    ", city='" + city + '\'' +
                    '}';
        }
    }
}
