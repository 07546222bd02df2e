/*
 * Builds an in-memory tree of raw-material kinds from a flat array: top-level kinds, an id lookup
 * and child lists per parent id. initKindRaw clears and refills all three; the getters only read
 * them.
 */
package com.elnolin.rerp.raw.cache;

import com.elnolin.raw.bo.KindRaw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class RawDataCache {
  private List<KindRaw> parentKindRaws = new ArrayList<KindRaw>();

  private Map<String, KindRaw> kindRawMap = new HashMap<String, KindRaw>();

  private Map<String, List<KindRaw>> subKindRawsMap = new HashMap<String, List<KindRaw>>();

  public void initKindRaw(KindRaw[] kindRaws) {
    this.resetCacheData();
    if(kindRaws != null && kindRaws.length > 0) {
      for(KindRaw kindRaw : kindRaws) {
        // All ids go in before any parent links are made, so array order between parent and child
        // does not matter.
        kindRawMap.put(kindRaw.getId(), kindRaw);
      }
      for(KindRaw kindRaw : kindRaws) {
        // Parent ids that are blank or equal to "0" put the kind in the top-level list.
        if(StringUtils.isBlank(kindRaw.getParentId())||"0".equals(kindRaw.getParentId())) {
          this.parentKindRaws.add(kindRaw);
        } else {
          // The hasChildren flag and the empty child list are set once per parent id, on its first
          // child, and only when that parent id is a known kind.
          if(!this.subKindRawsMap.containsKey(kindRaw.getParentId())
              && this.kindRawMap.containsKey(kindRaw.getParentId())) {
            this.kindRawMap.get(kindRaw.getParentId()).setHasChildren(true);
            this.subKindRawsMap.put(kindRaw.getParentId(), new ArrayList<KindRaw>());
          }
          this.subKindRawsMap.get(kindRaw.getParentId()).add(kindRaw);
        }
      }
    }
  }

  private void resetCacheData() {
    this.parentKindRaws.clear();
    this.kindRawMap.clear();
    this.subKindRawsMap.clear();
  }

  public List<KindRaw> getParentKindRaws() {
    return parentKindRaws;
  }

  public List<KindRaw> getSubKindRawsByParentId(String parentId) {
    // An id with no children gives null rather than an empty list.
    return this.subKindRawsMap.get(parentId);
  }

  public KindRaw getKindRawById(String id) {
    return this.kindRawMap.get(id);
  }
}
