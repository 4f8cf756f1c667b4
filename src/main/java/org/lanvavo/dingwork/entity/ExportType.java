package org.lanvavo.dingwork.entity;

/** A kind of record to export: its name and the work type the export asks for. */
public class ExportType {
	private String name;
	private int sel_work_type;

	public ExportType(String name, int sel_work_type) {
		this.name = name;
		this.sel_work_type = sel_work_type;
	}

	public String getName() {
		return name;
	}

	public int getSel_work_type() {
		return sel_work_type;
	}
}
