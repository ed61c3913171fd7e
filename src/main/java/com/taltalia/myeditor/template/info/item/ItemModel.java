package com.taltalia.myeditor.template.info.item;

/**
 * One row of a template list: its view type (content, footer, ad ...), the group it belongs to
 * and, for content rows, the template's texts, icon, ids and state. Built with ItemModelBuilder.
 */
public class ItemModel {
    public int viewType;
    public int groupIndex;
    public String strIcon;
    public String strTitle;
    public String strIntro;
    public String strPreviewUrl;
    public String strScene;
    public String tcid;
    public String ttid;
    public int nState;
    /** Download progress in percent, -1 when none is running. */
    public int progress = -1;

    public static class ItemModelBuilder {
        private final ItemModel model = new ItemModel();

        public ItemModelBuilder setViewType(int viewType) {
            model.viewType = viewType;
            return this;
        }

        public ItemModelBuilder setGroupIndex(int groupIndex) {
            model.groupIndex = groupIndex;
            return this;
        }

        public ItemModelBuilder setIcon(String icon) {
            model.strIcon = icon;
            return this;
        }

        public ItemModelBuilder setTitle(String title) {
            model.strTitle = title;
            return this;
        }

        public ItemModelBuilder setIntro(String intro) {
            model.strIntro = intro;
            return this;
        }

        public ItemModelBuilder setPreviewUrl(String previewUrl) {
            model.strPreviewUrl = previewUrl;
            return this;
        }

        public ItemModelBuilder setScene(String scene) {
            model.strScene = scene;
            return this;
        }

        public ItemModelBuilder setTcid(String tcid) {
            model.tcid = tcid;
            return this;
        }

        public ItemModelBuilder setTtid(String ttid) {
            model.ttid = ttid;
            return this;
        }

        public ItemModelBuilder setState(int state) {
            model.nState = state;
            return this;
        }

        public ItemModel build() {
            return model;
        }
    }
}
