/*
 * Base for a chain of visitors: each visit call goes to the optional delegate and returns null, or
 * does nothing, when there is none. Subclasses therefore override only the calls they need and
 * pass the rest on.
 */
package unnamed;

public abstract class DelegatingVisitor {
    protected final int api;
    protected DelegatingVisitor delegate;

    public DelegatingVisitor(final int api) {
        this(api, null);
    }

    public DelegatingVisitor(final int api, final DelegatingVisitor mv) {
        // Only the api values 262144 and 327680 are accepted; any other value fails at
        // construction.
        if (api != 262144 && api != 327680) {
            throw new IllegalArgumentException();
        }
        this.api = api;
        this.delegate = mv;
    }

    public AnnotationSink visitTypeAnnotation(final int typeRef, final TypeRefPath typePath, final String descriptor, final boolean visible) {
        // Type annotations are refused under the lower accepted api value, 262144, before any
        // delegation happens.
        if (this.api < 327680) {
            throw new RuntimeException();
        }
        if (this.delegate != null) {
            return this.delegate.visitTypeAnnotation(typeRef, typePath, descriptor, visible);
        }
        return null;
    }

    public AnnotationSink visitAnnotation(final String descriptor, final boolean visible) {
        if (this.delegate != null) {
            return this.delegate.visitAnnotation(descriptor, visible);
        }
        return null;
    }

    public void visitEnd() {
        if (this.delegate != null) {
            this.delegate.visitEnd();
        }
    }

    public void visitAttribute(final AttributeNode attr) {
        if (this.delegate != null) {
            this.delegate.visitAttribute(attr);
        }
    }
}
