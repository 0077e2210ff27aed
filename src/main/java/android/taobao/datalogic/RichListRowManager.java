/*
 * Lays out a grid list whose rows hold several items. From the available width, padding, spacing
 * and a reference item size, startProcessRealSize works out the items per row, the real item width
 * and a scaled height. Adjust mode fits as many reference-width columns as the width allows; the
 * fixed mode set by setColoumnNum stretches the given column count to fill the width.
 * setColumnWidth must come first, since the reference width is a divisor.
 */
package android.taobao.datalogic;

/**
 * 实现展示之类的数据更新不是交由外部开发人员直接处理，这样达到进一步解耦的目的
 *
 * 实现类似于ImageList，既可以设置行数也可以设置列宽，并能适配整屏宽度
 *
 */
public class RichListRowManager {

	private int availableWidth;   //被分配的容器宽度
	private int realItemWidth;

	private int columnSpacing = 10;  //设置item间距（用于上下滚动的列表的水平方向间隙）
	private int horizontalPadding = 10;
	private int itemHeight;
	private boolean inited = false;
	private int originalHeight;
	private int listItemCountOfRow = 1;//每一行的数据个数
	private int originalWidth;
	private boolean stateFinish = false;                //实际上添加item是否都完成了，判定是否加入空的rowobject
	public int coloumnMode = COLOUMNS_ADJUST_MODE;      //列数的计算模式
	public static final int COLOUMNS_FIXED_MODE = 1;    //用于行数优先放置图片
	public static final int COLOUMNS_ADJUST_MODE = 2;   //用于调整行间距和行的个数，在可用宽度下优先放置图片列宽

		/**获取单元指定的相邻单元格的边距，即间距
		 *
		 * @return
		 */
	public int getColumnSpacing() {
		return this.columnSpacing;
	}

	/**获取计算后的item高度
	 *
	 * @return
	 */
	public int getItemHeight() {
		return itemHeight;
	}

	/**完成横向适配算法后，可以知道每一行有几个item
	 *
	 * @return
	 */
	public int getListItemCountOfRow() {
		return listItemCountOfRow;
	}

	/**获取有几项row
	 *
	 * @return
	 */
	public int getListRowCount(int itemCount) {
		// Until finished, only full rows count: 7 items at 3 per row give 2 rows, or 3 once
		// stateFinish is set.
		if (!stateFinish)
			return itemCount / listItemCountOfRow;
		else
			return itemCount / listItemCountOfRow + (itemCount % listItemCountOfRow == 0 ? 0 : 1);
	}

	/**获取某一行第一个item的位置
	 *
	 * @return
	 */
	public int getRawPosition(int position) {
		// Maps a row to its first item index, for example row 2 with 3 per row gives 6.
		return listItemCountOfRow * position;
	}

	/**获取实际的item宽度
	 *
	 * @return
	 */
	public int getRealItemWidth() {
		return realItemWidth;
	}

	/**获取行的页边距
	 *
	 * @return
	 */
	public int getRealRowPadding() {
		return this.horizontalPadding;
	}

	public boolean isInited(){return inited;}

	/**设置每一行的item个数，并切换为固定列数模式
	 * @param column
	 */
	public void setColoumnNum(int column){
		listItemCountOfRow = column;
		coloumnMode = COLOUMNS_FIXED_MODE;
	}


	/**设置原始列宽，仅在首次构建的时候，为横向放置矩形的时候作为初始参考
	 *
	 * @param width
	 * @param height
	 */
	public void setColumnWidth(int width, int height) {
		this.originalWidth = width;
		this.originalHeight = height;
	}

	/**
	 * 设置行的页面边距
	 *
	 * @param horizontalPadding
	 */
	public void setHorizontalPadding(int horizontalPadding) {
		this.horizontalPadding = horizontalPadding;
	}

	/**设置item间距，默认10px
	 *
	 * @param spacing
	 */
	public void setHorizontalSpacing(int spacing) {
		this.columnSpacing = spacing;
	}

	/**外部UI告知某个时刻实际item项已经完成，完全参与图片处理的内部处理算法
	 *
	 * @param state
	 */
	public void setStateFinish(boolean state){
		this.stateFinish = state;
	}

	/**根据可用宽度计算每行item个数、item的实际宽度和高度
	 * @param width
	 */
	public void startProcessRealSize(int width){
		this.availableWidth = width;
		if(this.coloumnMode == COLOUMNS_ADJUST_MODE){  //动态调整使用一行中放多少个元素
			/**计算出一行能放下多少个*/
			listItemCountOfRow = (availableWidth + columnSpacing - horizontalPadding * 2) / (originalWidth + columnSpacing);
			if (listItemCountOfRow < 1)
				listItemCountOfRow = 1;
			realItemWidth = (availableWidth - horizontalPadding * 2 - (listItemCountOfRow - 1) * columnSpacing) / listItemCountOfRow;
			// Height scales with the width ratio (reference 160x200 at width 167 gives 208) but
			// never drops below the reference height.
			itemHeight = (int)(originalHeight/1.0/originalWidth*realItemWidth);
			if(originalHeight>itemHeight)
				itemHeight = originalHeight;
		}else{  //行列固定
			/**
			 * 计算出实际铺满所需要的列宽
			 */
			realItemWidth = (availableWidth + columnSpacing - horizontalPadding * 2) / listItemCountOfRow - columnSpacing;
			itemHeight = (int)(originalHeight/1.0/originalWidth*realItemWidth);
			if(originalHeight>itemHeight)
				itemHeight = originalHeight;
		}
		inited = true;
	}
}
