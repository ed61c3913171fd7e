// Stand-in for the video engine SDK's path hook (xiaoying.engine.base.IQFilePathModifier); see stubs/xiaoying/README.
package xiaoying.engine.base;

public interface IQFilePathModifier {
    String ModifyPaht(String filePath);
}
