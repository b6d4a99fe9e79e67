package com.torsabex.wolonge.event;

//职业群聚数据
public class OccupationDataEvent {
}
