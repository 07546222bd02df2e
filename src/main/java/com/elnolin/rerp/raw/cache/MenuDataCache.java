/*
 * Builds an in-memory tree of menu kinds from a flat array: an id lookup, a list of top-level
 * kinds and per-parent child lists. Each initKindMenu call rebuilds all three, and the getters
 * read them afterwards.
 */
package com.elnolin.rerp.raw.cache;

import com.elnolin.eatery.menu.bo.KindMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class MenuDataCache {
  private Map<String, KindMenu> kindMenuMap = new HashMap<String, KindMenu>();

  private Map<String, List<KindMenu>> subKindMenusMap = new HashMap<String, List<KindMenu>>();

  private List<KindMenu> parentKindMenus = new ArrayList<KindMenu>();

  public void initKindMenu(KindMenu[] kindMenus) {
    this.resetCacheData();
    if (kindMenus != null && kindMenus.length > 0) {
      for (KindMenu kindMenu : kindMenus) {
        // The first pass fills the id map completely, so the second pass can find a parent even
        // when it comes after its child in the array.
        this.kindMenuMap.put(kindMenu.getId(), kindMenu);
      }
      for (KindMenu kindMenu : kindMenus) {
        // A blank or "0" parent id marks a top-level kind.
        if (StringUtils.isBlank(kindMenu.getParentId())||"0".equals(kindMenu.getParentId())) {
          this.parentKindMenus.add(kindMenu);
        } else {
          // A child list is created, and its parent flagged hasChildren, only the first time a
          // parent id is met and only if that parent is in the array.
          if (!this.subKindMenusMap.containsKey(kindMenu.getParentId())
              && this.kindMenuMap.containsKey(kindMenu.getParentId())) {
            this.kindMenuMap.get(kindMenu.getParentId()).setHasChildren(true);
            this.subKindMenusMap.put(kindMenu.getParentId(), new ArrayList<KindMenu>());
          }
          this.subKindMenusMap.get(kindMenu.getParentId()).add(kindMenu);
        }
      }
    }
  }

  private void resetCacheData() {
    this.kindMenuMap.clear();
    this.parentKindMenus.clear();
    this.subKindMenusMap.clear();
  }

  public List<KindMenu> getParentKindMenus() {
    return parentKindMenus;
  }

  public List<KindMenu> getSubKindMenusByParentId(String parentId) {
    // Returns null, not an empty list, for an id with no children.
    return this.subKindMenusMap.get(parentId);
  }

  public KindMenu getKindMenuById(String id) {
    return this.kindMenuMap.get(id);
  }
}
