/*
 * Mirrors the payload's nesting {data:{content:{...}}} with one static nested class per level.
 * Every level implements Serializable, so the whole notice can travel as a single Intent extra.
 * Any level may be null when the payload omits it, so reaching a field needs a null check at each
 * step of getData().getContent().
 */
package cn.galvilio.model;

import java.io.Serializable;
import java.util.List;

/**
 * An app notice as the server sends it: data.content holds the title, button texts, the action, and
 * either an icon with a description (full-screen notice) or a list of page URLs (update news).
 */
public class NotificationDialogData implements Serializable {
    /**
     * This is null when the payload has no data object.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Being static, the class can be created and serialized without an outer instance; as an inner
     * class, serializing it would also pull in the enclosing object.
     */
    public static class Data implements Serializable {
        private Content content;

        public Content getContent() {
            return content;
        }

        public void setContent(Content content) {
            this.content = content;
        }

        public static class Content implements Serializable {
            private String title;
            private String ok;
            private String cancel;
            private String action;
            private String icon;
            /**
             * This is a plain string field of Content and is separate from the outer data objects,
             * despite sharing the name.
             */
            private String data;
            /**
             * The page URLs of an update notice. Serializing the notice also requires the List
             * instance itself to be serializable, as ArrayList is.
             */
            private List<String> url;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getOk() {
                return ok;
            }

            public void setOk(String ok) {
                this.ok = ok;
            }

            public String getCancel() {
                return cancel;
            }

            public void setCancel(String cancel) {
                this.cancel = cancel;
            }

            public String getAction() {
                return action;
            }

            public void setAction(String action) {
                this.action = action;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getData() {
                return data;
            }

            public void setData(String data) {
                this.data = data;
            }

            public List<String> getUrl() {
                return url;
            }

            public void setUrl(List<String> url) {
                this.url = url;
            }
        }
    }
}
