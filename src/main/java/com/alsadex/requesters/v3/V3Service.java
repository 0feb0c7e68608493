package com.alsadex.requesters.v3;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The v3 API; its calls still go through the requesters of v3.old.
 */
public interface V3Service {

    /**
     * Answer of /api/auth/login: the visit card of the logged-in visitor.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class LoginResult {
        private String ebadge;
        private String company;
        private long timestamp;
        private String firstname;
        private String lastname;
        private String position;
        private String email;
        private String tel;
        private String url;
        private List<String> bookmarks;

        public String getEbadge() {
            return ebadge;
        }

        public String getCompany() {
            return company;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getPosition() {
            return position;
        }

        public String getEmail() {
            return email;
        }

        public String getTel() {
            return tel;
        }

        public String getUrl() {
            return url;
        }

        public List<String> getBookmarks() {
            return bookmarks;
        }
    }
}
