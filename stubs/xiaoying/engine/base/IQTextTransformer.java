// Stand-in for the video engine SDK's text transformer hook (xiaoying.engine.base.IQTextTransformer); see stubs/xiaoying/README.
package xiaoying.engine.base;

public interface IQTextTransformer {
    String TransformText(String text, int flag);
}
