/* Stand-in for the share framework SDK (not served by any registry): the framework's query service
   that it hands to a channel when asking for the channel's menu entry. No member is called. */
package com.alibaba.android.shareframework;

public interface IQueryShareEntryService {
}
