/*
 * Draws a rounded selection frame from three inflated layers: a solid background, a first stroke
 * ring and a second stroke ring with a smaller radius. The constructor inflates the layout, reads
 * colours, widths and radius from XML attributes with built-in defaults, finds the layer views and
 * gives each one a GradientDrawable. Backgrounds are built only once, during construction. After
 * that, only setStrokeState changes what is shown, by hiding or showing the first ring.
 */
package com.taltalia.myeditor.xyui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.xyui.screen.DensityUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.StringCompanionObject;

public final class CMItemSelectView extends FrameLayout {
    private View bgView;
    private int firstStrokeColor;
    private int secondStrokeColor;
    private float firstStrokeWidth;
    private float secondStrokeWidth;
    private int solidColor;
    private View firstStrokeView;
    private View secondStrokeView;

    private int defRadius;
    private int defFirstStrokeWidth;
    private int defSecondStrokeWidth;
    private float radius;
    private float secondStrokeRadius;
    /**
     * These colours are held as longs and narrowed with an int cast where they are used, so only
     * their low 32 bits matter.
     */
    private final long defaultStrokeColor;
    private final long defaultSolidColor;
    private long fillColor;
    private AttributeSet attrs;

    private StringCompanionObject style;
	public CMItemSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
	
    public CMItemSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Mask 16 makes the seven-argument constructor replace the null style with
        // StringCompanionObject.INSTANCE.
        this(context, attrs, defStyleAttr, 0, null, 16, null);
    }
	

    public CMItemSelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, StringCompanionObject style) {
        super(context, attrs, defStyleAttr, defStyleRes);

		this.defaultStrokeColor = 4294967295L;
        this.defaultSolidColor = 4294090271L;
        this.defRadius = DensityUtils.dip2px(context, 8.0f);
        this.defFirstStrokeWidth = 3;
        this.defSecondStrokeWidth = 3;
        this.attrs = attrs;
        this.style = style;
		
        // This value and secondStrokeRadius are provisional: loadAttributes overwrites both from
        // the attribute, or from defRadius when the attribute is absent.
        this.radius = DensityUtils.dip2px(context, 3.0f);

        this.secondStrokeRadius = ((float) DensityUtils.dip2px(context, 6.0f)) * 0.75f;
        // Inflation must come before initView, because its findViewById lookups need these
        // children. Attributes must be loaded before applyBackgrounds builds drawables from them.
        LayoutInflater.from(context).inflate(R.layout.xyui_view_item_selected_view, this, true);
        loadAttributes();
        initView();
        applyBackgrounds();
    }

	// Bit 0x10 of mask selects x.lWg as the default style.
	public CMItemSelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes,StringCompanionObject style, int mask, DefaultConstructorMarker marker) {
     this(context, attrs, defStyleAttr, defStyleRes,(mask & 16) != 0 ? StringCompanionObject.INSTANCE : style);
	}
    /**
     * Builds one drawable per layer from the current fields, skipping any layer view the layout
     * lacks. It runs only from the constructor, so the setters below store values without
     * restyling the views.
     */
    private final void applyBackgrounds() {
        View bg = this.bgView;
        if (bg != null) {
            bg.setBackground(createSolidDrawable(this.solidColor, this.radius));
        }
        View firstStroke = this.firstStrokeView;
        if (firstStroke != null) {
            firstStroke.setBackground(createStrokeDrawable(this.firstStrokeColor, (int) this.firstStrokeWidth, this.radius));
        }
        View secondStroke = this.secondStrokeView;
        if (secondStroke != null) {
            secondStroke.setBackground(createStrokeDrawable(this.secondStrokeColor, (int) this.secondStrokeWidth, this.secondStrokeRadius));
        }
    }

    private final void loadAttributes() {
        TypedArray it = getContext().obtainStyledAttributes(this.attrs, R.styleable.CMItemSelectView);
        if (it != null) {
            this.radius = it.getDimension(R.styleable.CMItemSelectView_cms_first_stroke_radius, this.defRadius);
            // The second ring's radius is always three quarters of the first. With the default 8dp
            // at density 2, that gives 16px and 12px.
            this.secondStrokeRadius = this.radius * 0.75f;
            this.firstStrokeColor = it.getColor(R.styleable.CMItemSelectView_cms_first_stroke_color, (int) this.defaultStrokeColor);
            this.secondStrokeColor = it.getColor(R.styleable.CMItemSelectView_cms_second_stroke_color, (int) this.defaultStrokeColor);
            // The width is later passed through dp2px, so the default 3 means 3dp. Attribute values
            // arrive in pixels and are converted back to dp here.
            float density = getContext().getResources().getDisplayMetrics().density;
            // Example: a 6px attribute at density 2 gives 3.0 here. createStrokeDrawable later
            // truncates with an int cast, so a 5px attribute becomes 2dp rather than 2.5dp.
            this.firstStrokeWidth = it.getDimension(R.styleable.CMItemSelectView_cms_first_stroke_width, this.defFirstStrokeWidth * density) / density;
            this.secondStrokeWidth = it.getDimension(R.styleable.CMItemSelectView_cms_second_stroke_width, this.defSecondStrokeWidth * density) / density;
            this.solidColor = it.getColor(R.styleable.CMItemSelectView_cms_solid_color, (int) this.defaultSolidColor);
            it.recycle();
        }
    }

    /**
     * strokeWidth arrives in dp and is converted with dp2px. The ring interior is filled with
     * fillColor, not with the solid colour of the background layer.
     */
    private final GradientDrawable createStrokeDrawable(int strokeColor, int strokeWidth, float radius2) {
        GradientDrawable $this$apply = new GradientDrawable();
        $this$apply.setCornerRadius(radius2);
        $this$apply.setStroke(DensityUtils.dp2px(getContext(), strokeWidth), strokeColor);
        $this$apply.setColor((int) this.fillColor);
        return $this$apply;
    }
	
    private final void initView() {
        this.bgView = findViewById(R.id.cms_bg);
        this.firstStrokeView = findViewById(R.id.cms_first_stroke);
        this.secondStrokeView = findViewById(R.id.cms_second_stroke);
    }

    /**
     * Unlike the stroke drawables, this one has no stroke. It is filled with the solid colour and
     * uses the first ring's radius.
     */
    private final GradientDrawable createSolidDrawable(int solidColor2, float radius2) {
        GradientDrawable $this$apply = new GradientDrawable();
        // With the corner radius, this gives a rounded rectangle.
        $this$apply.setShape(GradientDrawable.RECTANGLE);
        $this$apply.setCornerRadius(radius2);
        $this$apply.setColor(solidColor2);
        return $this$apply;
    }

    /**
     * This only stores and returns the style object; nothing else in this class reads it.
     */
    public final StringCompanionObject getName() {
        return this.style;
    }

    public final void setName(StringCompanionObject value) {
        this.style = value;
    }


    /**
     * Only the first ring is toggled. GONE also removes it from layout, while the second ring and
     * the background keep their state.
     */
    public final void setStrokeState(boolean visible) {
        View firstStroke = this.firstStrokeView;
        if (firstStroke != null) {
            firstStroke.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
	public final AttributeSet getMAttrs() {
        return this.attrs;
    }

    public final View getMBgView() {
        return this.bgView;
    }

    public final int getMDefFirstStrokeWidth() {
        return this.defFirstStrokeWidth;
    }

    public final int getMDefRadius() {
        return this.defRadius;
    }

    public final int getMFirstStrokeColor() {
        return this.firstStrokeColor;
    }

    public final View getMFirstStrokeView() {
        return this.firstStrokeView;
    }

    public final float getMFirstStrokeWidth() {
        return this.firstStrokeWidth;
    }

    public final int getMSecondStrokeColor() {
        return this.secondStrokeColor;
    }

    public final float getMSecondStrokeRadius() {
        return this.secondStrokeRadius;
    }

    public final View getMSecondStrokeView() {
        return this.secondStrokeView;
    }

    public final float getMSecondStrokeWidth() {
        return this.secondStrokeWidth;
    }

    public final int getMSolidColor() {
        return this.solidColor;
    }

    /**
     * Replacing attrs after construction has no visible effect, because loadAttributes runs only
     * from the constructor.
     */
    public final void setMAttrs(AttributeSet attributeSet) {
        this.attrs = attributeSet;
    }

    public final void setMBgView(View view) {
        this.bgView = view;
    }

    public final void setMDefFirstStrokeWidth(int i) {
        this.defFirstStrokeWidth = i;
    }

    public final void setMDefRadius(int i) {
        this.defRadius = i;
    }

    public final void setMFirstStrokeColor(int i) {
        this.firstStrokeColor = i;
    }

    public final void setMFirstStrokeView(View view) {
        this.firstStrokeView = view;
    }

    public final void setMFirstStrokeWidth(float f) {
        this.firstStrokeWidth = f;
    }

    public final void setMSecondStrokeColor(int i) {
        this.secondStrokeColor = i;
    }

    public final void setMSecondStrokeRadius(float f) {
        this.secondStrokeRadius = f;
    }

    public final void setMSecondStrokeView(View view) {
        this.secondStrokeView = view;
    }

    public final void setMSecondStrokeWidth(float f) {
        this.secondStrokeWidth = f;
    }

    public final void setMSolidColor(int i) {
        this.solidColor = i;
    }
}
