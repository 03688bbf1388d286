/*
 * Pairs a task with its result so one message carries both to ResultHandler.
 */
package com.selvavik.hotel.task;

final class TaskResult<Data> { //消息的object对象
    final BaseTask task; //task对象
    final Data data;  //放入的结果对象

    TaskResult(BaseTask task, Data data) {
        this.task = task;
        this.data = data;
    }
}
