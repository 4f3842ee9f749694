/*
 * Turns a JSON keyframe array into animatable values for a composition. Each method picks a value
 * parser and a wrapper class, then goes through one of two private helpers that call
 * KeyframeParserUtils.parse. Methods using parseKeyframes pass a scale of 1. Methods using
 * parseKeyframesWithScale pass the screen density from PathUtils, except that
 * parseScaledColorValue passes 1 when isDp is false. No state is kept between calls.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.util.JsonReader;

import java.io.IOException;
import java.util.List;

/**
 * Contains animation value parsers.
 */
public class AnimationParser {
    /**
     * Kept private so the class is only used through its static methods.
     */
    private AnimationParser() {
    }
    public static AnimatableColorValue parseScaledColorValue(JsonReader reader, com.airbnb.lottie.LottieComposition composition, boolean isDp)
            throws IOException {
        // isDp chooses the scale factor handed to KeyframeParserUtils: the density from PathUtils
        // when true, 1 when false.
        return new AnimatableColorValue(parseKeyframesWithScale(
                reader,
                isDp ? PathUtils.getDensity() : 1,
                composition,
                FloatValueParser.INSTANCE));
    }

    static PointKeyframeAnimator parseIntegerValue(JsonReader reader, com.airbnb.lottie.LottieComposition composition)
            throws IOException {
        return new PointKeyframeAnimator(parseKeyframes(reader, composition, IntegerParser.INSTANCE));
    }

    public static AnimatableColorValue parseColorValue(
            JsonReader reader,
            com.airbnb.lottie.LottieComposition composition)
            throws IOException {
        // Always passes isDp as true, so values read here get the density as their scale.
        return parseScaledColorValue(reader, composition, true);
    }

    static IntegerPool parsePointValue(JsonReader reader, com.airbnb.lottie.LottieComposition composition)
            throws IOException {
        return new IntegerPool(parseKeyframes(reader, composition, IntegerJsonReader.INSTANCE));
    }
    static PathKeyframeAnimation parseScaleValue(JsonReader reader, com.airbnb.lottie.LottieComposition composition) throws IOException {
        // Density-scaled like parseDimensionValue, but read with PointFParser2.
        return new PathKeyframeAnimation(
                parseKeyframesWithScale(reader, PathUtils.getDensity(), composition, PointFParser2.INSTANCE));
    }

    static PointKeyframes parseShapeValue(JsonReader reader, com.airbnb.lottie.LottieComposition composition) throws IOException {
        return new PointKeyframes(parseKeyframes(reader, composition, ShapeParser3.INSTANCE));
    }

    static AnimatableDimensionValue parseDimensionValue(JsonReader reader, com.airbnb.lottie.LottieComposition composition) throws IOException {
        return new AnimatableDimensionValue(
                parseKeyframesWithScale(reader, PathUtils.getDensity(), composition, ShapeDataParser.INSTANCE));
    }

    static AnimatableFloatValue parseFloatValue(JsonReader reader, com.airbnb.lottie.LottieComposition composition) throws IOException {
        return new AnimatableFloatValue(parseKeyframes(reader, composition, FloatParser.INSTANCE));
    }

    static ShapeKeyframeAnimation parseGradientValue(JsonReader reader, com.airbnb.lottie.LottieComposition composition, int points) throws IOException {
        // Each call builds its own GradientColorParser around points, so every gradient value is
        // read with the count its caller supplies.
        return new ShapeKeyframeAnimation(parseKeyframes(reader, composition, new GradientColorParser(points)));
    }

    /**
     * May return null, since it returns whatever KeyframeParserUtils.parse returns.
     */
    @Nullable
    private static <T> List<ValueKeyframe<T>> parseKeyframes(
            JsonReader reader,
            com.airbnb.lottie.LottieComposition composition,
            ValueParser<T> valueParser)
            throws IOException {
        // A fixed scale of 1 is used for value kinds that take no density scaling here.
        return KeyframeParserUtils.parse(reader, composition, 1, valueParser);
    }

    @Nullable
    private static <T> List<ValueKeyframe<T>> parseKeyframesWithScale(
            JsonReader reader,
            float scale,
            com.airbnb.lottie.LottieComposition composition,
            ValueParser<T> valueParser)
            throws IOException {
        // Differs from parseKeyframes only in letting the caller pick the scale.
        return KeyframeParserUtils.parse(reader, composition, scale, valueParser);
    }
}
