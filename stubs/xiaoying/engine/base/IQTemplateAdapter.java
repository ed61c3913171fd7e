// Stand-in for the video engine SDK's template adapter hook (xiaoying.engine.base.IQTemplateAdapter); see stubs/xiaoying/README.
package xiaoying.engine.base;

public interface IQTemplateAdapter {
    String getTemplateFile(long templateId);

    long getTemplateID(String templatePath);
}
