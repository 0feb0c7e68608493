package com.selretro.library;

public final class R {
    public static final class attr {
        public static final int drawSelectorOnTop = 2130772430;
        public static final int itemMargin = 2130772432;
        public static final int numColumns = 2130772431;
    }

    public static final class styleable {
        public static final int StaggeredGridView_drawSelectorOnTop = 0;
        public static final int StaggeredGridView_itemMargin = 2;
        public static final int StaggeredGridView_numColumns = 1;
        public static final int[] StaggeredGridView = new int[]{attr.drawSelectorOnTop, attr.numColumns, attr.itemMargin};
    }
}
