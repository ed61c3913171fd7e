// Stand-in for the video engine SDK's work item (xiaoying.utils.WorkThreadTaskItem); see stubs/xiaoying/README.
package xiaoying.utils;

public class WorkThreadTaskItem {
}
