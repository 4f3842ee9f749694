/*
 * Supplies one fixed value through the keyframe animation API. It starts with an empty keyframe
 * list, answers every keyframe and progress with getValue(), and fixes the end progress at 1.
 */
package unnamed;

import java.util.Collections;

/**
 * 当执行的方法没有perframe的动画，在需要返回一个常量的地方可以使用此方法
 */
public class ConstantAnimation<K, A> extends Pair2<K, A> {

    private final AnimationState<A> state = new AnimationState<>();

    //直接通过value初始化
    public ConstantAnimation(BaseValue<A> value) {
        super(Collections.emptyList());
        setValueSource(value);
    }

    /**
     *直接获取yValue，忽略x轴的变化
     */
    @Override
    A computeValue(ValueKeyframe<K> keyframe, float progress) {
        return getValue();
    }



    @Override
    public A getValue() {
        // The current progress fills the three progress slots and zero or null fills the rest, so
        // the result depends on what valueSource does with those arguments.
        return valueSource.obtain(0,0,null,null,getProgress(), getProgress(),getProgress());
    }


    @Override
    public void notifyListeners() {
        // Without a value source there is nothing to read, so no listener is notified.
        if (valueSource != null) {
            super.notifyListeners();
        }
    }

    /**
     * xValue是固定的，就默认为1
     */
    @Override
    float getEndProgress() {
        return 1F;
    }
}
