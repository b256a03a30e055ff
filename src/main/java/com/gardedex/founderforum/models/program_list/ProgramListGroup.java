package com.gardedex.founderforum.models.program_list;

import java.util.List;

/**
 * One planner row: a hall and the sessions (and spacers) laid out in it.
 */
public class ProgramListGroup {

    private String hallName;
    private List<ProgramListData> items;

    /**
     * Keeps the list passed in, not a copy, so later changes by the caller show in this group.
     */
    public ProgramListGroup(String hallName, List<ProgramListData> items) {
        this.hallName = hallName;
        this.items = items;
    }

    public List<ProgramListData> getItems() {
        return items;
    }
}
