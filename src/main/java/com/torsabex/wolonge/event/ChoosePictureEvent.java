package com.torsabex.wolonge.event;

//点击了选择图片
public class ChoosePictureEvent {
}
